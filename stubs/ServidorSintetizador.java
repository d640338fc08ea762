// Substituto do servidor de síntese de voz (máquinas sem ele): escuta em localhost, porta 1955,
// com o protocolo que audio.AudioSintetizado usa, e passa a fala ao espeak-ng.
// Uso (arquivo único, pelo lançador de código-fonte do Java): java stubs/ServidorSintetizador.java
//   saudação ao conectar; "~?" -> uma voz por linha "nome;sintetizador;local;gênero", depois ".";
//   "~S nome [sint]" -> uma linha de resposta; "~V n", "~R n", "~P n" (-10..10) volume, velocidade
//   e tom; "~I" -> "0" se terminou de falar, senão "1"; "~B" interrompe; "~Q" encerra a conexão;
//   qualquer outra linha é falada (e impressa aqui).
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ServidorSintetizador {
	// Cada voz: {nome, idioma do espeak-ng, gênero}
	static List<String[]> vozes = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		// A lista portuguesa do espeak-ng (as vozes mbrola ficam de fora: pedem o mbrola instalado)
		Process p = new ProcessBuilder("espeak-ng", "--voices=pt-br").start();
		BufferedReader lista = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
		lista.readLine(); // cabeçalho
		String linha;
		while ((linha = lista.readLine()) != null) {
			String[] c = linha.trim().split("\\s+");
			if (c.length >= 5 && !c[4].startsWith("mb/"))
				vozes.add(new String[] {c[3], c[1], c[2].endsWith("F") ? "female" : "male"});
		}
		ServerSocket servidor = new ServerSocket(1955, 5, InetAddress.getLoopbackAddress());
		System.out.println("Servidor de síntese na porta 1955, vozes: " + vozes.size());
		while (true) {
			Socket s = servidor.accept();
			new Thread(() -> atende(s)).start();
		}
	}

	static void atende(Socket s) {
		Process fala = null;
		String idioma = vozes.isEmpty() ? "pt-br" : vozes.get(0)[1];
		int volume = 0, velocidade = 0, tom = 0;
		try (s) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
			out.println("Servidor de síntese (espeak-ng)");
			String linha;
			while ((linha = in.readLine()) != null && !linha.equals("~Q")) {
				if (linha.equals("~?")) {
					for (String[] v : vozes)
						out.println(v[0] + ";espeak-ng;" + v[1] + ";" + v[2]);
					out.println(".");
				} else if (linha.startsWith("~S ")) {
					String nome = linha.substring(3).split(" ")[0];
					String resposta = "ERRO";
					for (String[] v : vozes)
						if (v[0].equals(nome)) {
							idioma = v[1];
							resposta = "OK";
						}
					out.println(resposta);
				} else if (linha.startsWith("~V ")) {
					volume = numero(linha);
				} else if (linha.startsWith("~R ")) {
					velocidade = numero(linha);
				} else if (linha.startsWith("~P ")) {
					tom = numero(linha);
				} else if (linha.equals("~I")) {
					out.println(fala != null && fala.isAlive() ? "1" : "0");
				} else if (linha.equals("~B")) {
					if (fala != null)
						fala.destroy();
				} else if (!linha.startsWith("~")) {
					if (fala != null)
						fala.destroy();
					System.out.println(linha);
					// velocidade -10..10 -> 87..350 palavras/min; volume 0..200; tom 0..99
					fala = new ProcessBuilder("espeak-ng", "-v", idioma, "--stdin",
							"-s", "" + Math.round(175 * Math.pow(2, velocidade / 10.0)),
							"-a", "" + (100 + 10 * volume), "-p", "" + Math.min(99, 50 + 5 * tom))
							.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
					fala.getOutputStream().write(linha.getBytes(StandardCharsets.UTF_8));
					fala.getOutputStream().close();
				}
			}
		} catch (Exception e) {
			System.out.println("Conexão encerrada: " + e.getMessage());
		}
		if (fala != null)
			fala.destroy();
	}

	static int numero(String linha) {
		return Math.max(-10, Math.min(10, Integer.parseInt(linha.substring(3).trim())));
	}
}
