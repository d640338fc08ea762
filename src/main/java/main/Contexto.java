/*
 * Holds the player's settings as a lazily created singleton. The constructor builds paths from
 * user.dir and user.home and loads saved values from a properties file; a missing file or a bad
 * number falls back to the default. Setters change only memory, and salvar writes every saved
 * field back at once. Path helpers turn either slash into the platform separator and build file
 * names under dados. Colour getters index two fixed tables by the current esquemaCor.
 */
package main;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Configurações do tocador e caminhos dos arquivos que ele usa.
 * Os dados do programa ficam em dados/ (a partir do diretório de trabalho); as configurações e as
 * pastas dos livros ficam em ~/.tocadordaisy/. Os setters só mudam a memória; salvar() grava.
 */
public class Contexto {
	private static Contexto instancia;

	private static final String REVISAO = "1";
	// esquemas de cores: janela (fundo, texto) e texto do livro (fundo, texto, fundo e texto do destaque)
	private static final Color[][] CORES_JANELA = {
		{ new Color(0x00, 0x33, 0x99), Color.WHITE },
		{ Color.BLACK, Color.YELLOW },
		{ Color.WHITE, Color.BLACK } };
	/**
	 * Each row is picked by esquemaCor, so this table must have as many rows as CORES_JANELA. An
	 * esquemaCor outside 0..2 makes every colour getter throw ArrayIndexOutOfBoundsException. The
	 * strings are hex RGB without '#'.
	 */
	private static final String[][] CORES_TEXTO = {
		{ "FFFFFF", "000000", "003399", "FFFFFF" },
		{ "000000", "FFFF00", "FFFF00", "000000" },
		{ "FFFFFF", "000000", "000000", "FFFFFF" } };

	/**
	 * dirDados ends in the separator, so the getters below append file names directly.
	 */
	private String dirDados;
	private String dirUsuario;
	private String dirConfig;
	private String arqConfig;

	// configurações gravadas
	private String dirUltimo;
	private int vozSint;
	private int tamFonte;
	private boolean exibePagina;
	private boolean ecoDigitacao;
	private boolean tocarSomInterf;
	private boolean somInterfGravado;
	private int esquemaCor;
	/**
	 * Volume and both speeds are stepped within 0..100 by TocadorDaisy.passo. A value read from
	 * the file is taken as it is.
	 */
	private int volume;
	private int velocidadeSint;
	private int velocidadeGravado;

	// pesquisa (só na memória)
	private String pesqTexto = "";
	/**
	 * The search fields are not written by salvar, so each run starts with empty text,
	 * pesqSensivel false and forward search.
	 */
	private boolean pesqSensivel = false;
	private boolean pesqFrente = true;

	// lê as configurações gravadas; sem arquivo valem os padrões
	Contexto() {
		dirDados = System.getProperty("user.dir") + File.separator + "dados" + File.separator;
		dirUsuario = System.getProperty("user.home");
		dirConfig = dirUsuario + File.separator + ".tocadordaisy";
		arqConfig = dirConfig + File.separator + "tocador.properties";
		Properties p = new Properties();
		// If the file is missing or unreadable, p stays empty and every lookup below returns its
		// default.
		try (InputStream in = new FileInputStream(arqConfig)) {
			p.load(in);
		} catch (IOException e) {
			// primeira execução: padrões
		}
		dirUltimo = p.getProperty("dirUltimo", dirUsuario);
		vozSint = inteiro(p, "vozSint", 0);
		tamFonte = inteiro(p, "tamFonte", 20);
		// parseBoolean is true only for "true" in any case; text such as "yes" reads as false
		// rather than the default.
		exibePagina = Boolean.parseBoolean(p.getProperty("exibePagina", "true"));
		ecoDigitacao = Boolean.parseBoolean(p.getProperty("ecoDigitacao", "true"));
		tocarSomInterf = Boolean.parseBoolean(p.getProperty("tocarSomInterf", "true"));
		somInterfGravado = Boolean.parseBoolean(p.getProperty("somInterfGravado", "true"));
		esquemaCor = inteiro(p, "esquemaCor", 0);
		volume = inteiro(p, "volume", 50);
		velocidadeSint = inteiro(p, "velocidadeSint", 50);
		velocidadeGravado = inteiro(p, "velocidadeGravado", 50);
	}

	public static Contexto instancia() {
		if (instancia == null) instancia = new Contexto();
		return instancia;
	}

	private static int inteiro(Properties p, String nome, int padrao) {
		try {
			// A missing key parses the default itself, and " 30 " trims to 30. Non-numeric text
			// such as "abc" returns padrao.
			return Integer.parseInt(p.getProperty(nome, "" + padrao).trim());
		} catch (NumberFormatException e) {
			return padrao;
		}
	}

	// grava as configurações no arquivo de propriedades do usuário
	public void salvar() {
		// A new Properties object is used, so only the keys set here remain in the file after
		// saving.
		Properties p = new Properties();
		p.setProperty("dirUltimo", dirUltimo);
		p.setProperty("vozSint", "" + vozSint);
		p.setProperty("tamFonte", "" + tamFonte);
		p.setProperty("exibePagina", "" + exibePagina);
		p.setProperty("ecoDigitacao", "" + ecoDigitacao);
		p.setProperty("tocarSomInterf", "" + tocarSomInterf);
		p.setProperty("somInterfGravado", "" + somInterfGravado);
		p.setProperty("esquemaCor", "" + esquemaCor);
		p.setProperty("volume", "" + volume);
		p.setProperty("velocidadeSint", "" + velocidadeSint);
		p.setProperty("velocidadeGravado", "" + velocidadeGravado);
		// The folder must exist before the stream opens. If creating it fails, FileOutputStream
		// throws, the error is only printed, and nothing is saved.
		new File(dirConfig).mkdirs();
		try (OutputStream out = new FileOutputStream(arqConfig)) {
			p.store(out, "Configuracoes do tocador DAISY");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//********************************************************************** caminhos
	public String separador() {
		return File.separator;
	}

	// troca '\' e '/' pelo separador da plataforma
	public String caminho(String s) {
		// Both slashes are replaced, so "a\b/c" becomes "a/b/c" on Unix and "a\b\c" on Windows.
		return s.replace('\\', File.separatorChar).replace('/', File.separatorChar);
	}

	// pasta do arquivo, terminando no separador ("" se não há pasta)
	public String extraiCaminho(String arquivo) {
		String s = caminho(arquivo);
		// With no separator, lastIndexOf gives -1, and -1 + 1 = 0 yields "". "livros/x.opf" gives
		// "livros/".
		return s.substring(0, s.lastIndexOf(File.separatorChar) + 1);
	}

	// cria (se preciso) a pasta do livro dentro de ~/.tocadordaisy/ e devolve seu caminho, sem separador no fim
	public String criaSubDirMecDaisy(String nome) {
		// Slashes inside nome are also normalized, so a nested name creates nested folders. An
		// existing folder is reused.
		String dir = caminho(dirConfig + File.separator + nome);
		new File(dir).mkdirs();
		return dir;
	}

	public String getDirAjuda() {
		return dirDados + "ajuda" + File.separator;
	}

	public String getNomeArqAjuda() {
		return dirDados + "ajuda.xml";
	}

	public String getNomeArqAtalhos() {
		return dirDados + "atalhos.xml";
	}

	// arquivo local com o nome do DTD declarado (o fim do systemId)
	public String getNomaArqDTD(String systemId) {
		// Only the last path element of the systemId is kept, so "x/y/z.dtd" maps to dirDados +
		// "z.dtd".
		String s = caminho(systemId);
		return dirDados + s.substring(s.lastIndexOf(File.separatorChar) + 1);
	}

	public String getNomeArqImagem(String nome) {
		return dirDados + nome + ".png";
	}

	public String getNomeArqImgBotao(String nome) {
		return dirDados + "botoes" + File.separator + nome + ".png";
	}

	public String getDirUltimo() {
		return dirUltimo;
	}

	// null (livro sem pasta acima) não muda a última pasta
	public void setDirUltimo(String dir) {
		if (dir != null) dirUltimo = dir;
	}

	public String getDirUsuario() {
		return dirUsuario;
	}

	public String getRevisao() {
		return REVISAO;
	}

	//********************************************************************** cores
	public int getEsquemaCor() {
		return esquemaCor;
	}

	public void setEsquemaCor(int esquema) {
		// No range check is made; the colour getters index the tables with this value.
		esquemaCor = esquema;
	}

	public Color getBackColor() {
		return CORES_JANELA[esquemaCor][0];
	}

	public Color getForeColor() {
		return CORES_JANELA[esquemaCor][1];
	}

	public String getCorFundo() {
		return CORES_TEXTO[esquemaCor][0];
	}

	public String getCorTexto() {
		return CORES_TEXTO[esquemaCor][1];
	}

	public String getCorFundoDestaque() {
		return CORES_TEXTO[esquemaCor][2];
	}

	public String getCorTextoDestaque() {
		return CORES_TEXTO[esquemaCor][3];
	}

	//********************************************************************** demais configurações
	public int getTamFonte() {
		return tamFonte;
	}

	public void setTamFonte(int tam) {
		tamFonte = tam;
	}

	public boolean getExibePagina() {
		return exibePagina;
	}

	public void setExibePagina(boolean exibe) {
		exibePagina = exibe;
	}

	public boolean getEcoDigitacao() {
		return ecoDigitacao;
	}

	public void setEcoDigitacao(boolean eco) {
		ecoDigitacao = eco;
	}

	public boolean tocarSomInterf() {
		return tocarSomInterf;
	}

	public void setTocarSomInterf(boolean tocar) {
		tocarSomInterf = tocar;
	}

	public boolean somInterfGravado() {
		return somInterfGravado;
	}

	public void setSomInterfGravado(boolean gravado) {
		somInterfGravado = gravado;
	}

	public int getVozSint() {
		return vozSint;
	}

	public void setVozSint(int voz) {
		vozSint = voz;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int v) {
		// The value is stored without clamping; callers keep it within 0..100.
		volume = v;
	}

	public int getVelocidadeSint() {
		return velocidadeSint;
	}

	public void setVelocidadeSint(int v) {
		velocidadeSint = v;
	}

	public int getVelocidadeGravado() {
		return velocidadeGravado;
	}

	public void setVelocidadeGravado(int v) {
		velocidadeGravado = v;
	}

	//********************************************************************** pesquisa
	public String getPesqTexto() {
		return pesqTexto;
	}

	public void setPesqTexto(String texto) {
		// TocadorDaisy.pesquisarLivro treats an empty text as no earlier search and opens the
		// search dialog on F3.
		pesqTexto = texto;
	}

	public boolean getPesqSensivel() {
		return pesqSensivel;
	}

	public void setPesqSensivel(boolean sensivel) {
		pesqSensivel = sensivel;
	}

	/**
	 * When true, F3 continues from the later of the last sentence read and the last match found;
	 * when false, it continues from the last match.
	 */
	public boolean getPesqFrente() {
		return pesqFrente;
	}

	public void setPesqFrente(boolean frente) {
		pesqFrente = frente;
	}
}
