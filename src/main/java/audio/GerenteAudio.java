package audio;

import java.util.LinkedList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

import main.Contexto;
import main.Idioma;

/**
 * GerenteAudio: o único ponto que toca som.
 *
 * Os poe...Fila juntam itens (AudioInfo); tocaFilaInterf para o que está tocando e passa os itens
 * juntados à fila de reprodução; falaSintInterf para e fala na hora; abortaAudio para o item atual
 * e descarta o resto. Uma thread trabalhadora toca a fila em ordem pelos dispositivos, conduzindo-os
 * pelo estado compartilhado de AudioBase: enviar() enquanto ENVIANDO, testar() enquanto ESPERANDO,
 * depois finalizar(). Os avisos aos listeners (fimDeFala, erroAudio) saem nessa thread.
 */
public class GerenteAudio implements Runnable {
	private static GerenteAudio instancia = null;
	private LinkedList<AudioInfo> filaInterf = new LinkedList<>(); // itens sendo juntados
	private LinkedList<AudioInfo> fila = new LinkedList<>();       // itens a tocar
	private AudioBase tocando = null;   // dispositivo do item atual, já iniciado
	private int geracao = 0;            // muda a cada abortaAudio: item abortado não avisa o fim
	private boolean temSintetizador;
	private final Object sono = new Object(); // dorme() espera nele; abortaAudio acorda
	private byte[] tomBeep;

	private GerenteAudio() {
		try {
			AudioSintetizado.instancia().iniciarSintetizador(System.getProperty("os.name").startsWith("Windows"));
			temSintetizador = true;
		} catch (Exception e) {
			// sem sintetizador a fala vai para o AudioMudo
			temSintetizador = false;
		}
		Contexto contexto = Contexto.instancia();
		setVolume(contexto.getVolume());
		setVelocidadeSint(contexto.getVelocidadeSint());
		setVelocidadeGravado(contexto.getVelocidadeGravado());
		Thread trabalhador = new Thread(this, "GerenteAudio");
		trabalhador.setDaemon(true);
		trabalhador.start();
	}

	public static synchronized GerenteAudio instancia() {
		if (instancia == null)
			instancia = new GerenteAudio();
		return instancia;
	}

	public boolean temSintetizador() {
		return temSintetizador;
	}

	//********************************************************************** filas
	public synchronized void poeFalaSintFila(String texto) {
		filaInterf.add(new AudioSintetizadoInfo(texto));
	}

	/** Com listener: fimDeFala ao terminar sozinho, erroAudio em falha */
	public synchronized void poeFalaSintFila(String texto, AudioListener listener) {
		AudioInfo info = new AudioSintetizadoInfo(texto, listener);
		info.setAvisaFinal();
		filaInterf.add(info);
	}

	public void poeSomCodFilaInterf(String cod) {
		poeFalaSintFila(Idioma.instancia().getString(cod));
	}

	public void poeSomMsgFilaInterf(String msg) {
		poeFalaSintFila(msg);
	}

	/** Trecho de um arquivo de áudio do livro, de inicio a fim ("h:m:s", "m:s" ou "s") */
	public synchronized void poeArqWavCompletoFila(String arq, String inicio, String fim) {
		filaInterf.add(new AudioGeralInfo(arq, inicio, fim, null));
	}

	/** Com listener: fimDeFala ao terminar sozinho, erroAudio em falha */
	public synchronized void poeArqWavCompletoFila(String arq, String inicio, String fim, AudioListener listener) {
		AudioInfo info = new AudioGeralInfo(arq, inicio, fim, listener);
		info.setAvisaFinal();
		filaInterf.add(info);
	}

	/** Um arquivo WAV inteiro */
	public synchronized void poeArqWavSimplesFila(String arq) {
		filaInterf.add(new AudioWaveInfo(arq));
	}

	public synchronized void tocaFilaInterf() {
		abortaAudio();
		fila.addAll(filaInterf);
		filaInterf.clear();
		notifyAll();
	}

	public synchronized void falaSintInterf(String texto) {
		abortaAudio();
		fila.add(new AudioSintetizadoInfo(texto));
		notifyAll();
	}

	public synchronized void abortaAudio() {
		fila.clear();
		geracao++;
		if (tocando != null)
			tocando.abortar();
		synchronized (sono) {
			sono.notifyAll();
		}
	}

	/** Os dispositivos esperam por aqui; abortaAudio os acorda antes da hora */
	public void dorme(long ms) throws InterruptedException {
		if (ms > 0)
			synchronized (sono) {
				sono.wait(ms);
			}
	}

	//********************************************************************** trabalhador
	public void run() {
		while (true) {
			AudioInfo info;
			int minhaGeracao;
			synchronized (this) {
				while (fila.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				info = fila.removeFirst();
				minhaGeracao = geracao;
			}
			AudioBase disp = dispositivo(info);
			String erro = null;
			try {
				inicia(info, disp);
				synchronized (this) {
					tocando = disp;
					// abortado enquanto iniciava
					if (geracao != minhaGeracao)
						disp.abortar();
				}
				while (AudioBase.getEstado() == AudioBase.ENVIANDO)
					disp.enviar();
				while (AudioBase.getEstado() == AudioBase.ESPERANDO)
					disp.testar();
			} catch (Exception e) {
				erro = e.getMessage() != null ? e.getMessage() : e.toString();
			}
			boolean avisa;
			synchronized (this) {
				tocando = null;
				AudioBase.setEstado(AudioBase.PARADO);
				try {
					disp.finalizar();
				} catch (AudioException e) {
					if (erro == null)
						erro = e.getMessage();
				}
				avisa = (geracao == minhaGeracao) && (info.listener != null) && info.avisaFinal;
			}
			if (avisa) {
				if (erro == null)
					info.listener.fimDeFala(new AudioEvent(this, AudioEvent.COMPLETED_OK_ID));
				else
					info.listener.erroAudio(new AudioEvent(this, AudioEvent.ERROR_OCCURRED_ID, erro));
			}
		}
	}

	private AudioBase dispositivo(AudioInfo info) {
		switch (info.tipo) {
		case AudioInfo.AUDIO_SINTETIZADO:
			return temSintetizador ? AudioSintetizado.instancia() : AudioMudo.instancia();
		case AudioInfo.AUDIO_WAVE:
			return AudioWave.instancia();
		case AudioInfo.AUDIO_GERAL:
			return AudioNormalizado.instancia();
		default:
			return AudioMudo.instancia();
		}
	}

	private void inicia(AudioInfo info, AudioBase disp) throws AudioException {
		if (info instanceof AudioGeralInfo g)
			AudioNormalizado.instancia().reproduzir(g.nomeArquivo, g.inicio, g.fim);
		else if (info instanceof AudioWaveInfo w)
			AudioWave.instancia().reproduzir(w.nomeArquivo);
		else {
			String texto = (info instanceof AudioMudoInfo m) ? m.sentenca : ((AudioSintetizadoInfo) info).sentenca;
			if (disp == AudioMudo.instancia())
				AudioMudo.instancia().fala(texto);
			else
				AudioSintetizado.instancia().fala(texto);
		}
	}

	//********************************************************************** ajustes
	/** 0..100, 50 é o normal */
	public void setVolume(int v) {
		AudioSintetizado.instancia().setVolume(v);
		AudioWave.instancia().setVolume(v);
		AudioNormalizado.instancia().setVolume(v);
	}

	public void setVelocidadeSint(int v) {
		AudioSintetizado.instancia().setVelocidade(v);
		AudioMudo.instancia().setVelocidade(v);
	}

	public void setVelocidadeGravado(int v) {
		AudioWave.instancia().setVelocidade(v);
		AudioNormalizado.instancia().setVelocidade(v);
	}

	/** Um tom curto (880 Hz, 100 ms), numa thread à parte para não parar a fala */
	public void beep() {
		new Thread(() -> {
			AudioFormat formato = new AudioFormat(22050, 16, 1, true, false);
			if (tomBeep == null) {
				byte[] tom = new byte[2205 * 2];
				for (int i = 0; i < 2205; i++) {
					short v = (short) (Math.sin(2 * Math.PI * 880 * i / 22050) * 8000);
					tom[2 * i] = (byte) v;
					tom[2 * i + 1] = (byte) (v >> 8);
				}
				tomBeep = tom;
			}
			try {
				SourceDataLine linha = AudioSystem.getSourceDataLine(formato);
				linha.open(formato);
				linha.start();
				linha.write(tomBeep, 0, tomBeep.length);
				linha.drain();
				linha.close();
			} catch (Exception e) {
				java.awt.Toolkit.getDefaultToolkit().beep();
			}
		}).start();
	}

	/** Ao fechar o tocador */
	public synchronized void encerrar() {
		abortaAudio();
		if (temSintetizador)
			AudioSintetizado.instancia().encerrar();
	}
}
