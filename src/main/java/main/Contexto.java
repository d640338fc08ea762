package main;

import java.awt.Color;

// ESQUELETO: substituir (issue 2)
public class Contexto {
	private static Contexto instancia;
	public static Contexto instancia() { if (instancia == null) instancia = new Contexto(); return instancia; }
	public String separador() { return java.io.File.separator; }
	public String caminho(String s) { return s; }
	public String extraiCaminho(String s) { return s; }
	public String criaSubDirMecDaisy(String s) { return s; }
	public String getDirAjuda() { return ""; }
	public String getNomeArqAjuda() { return ""; }
	public String getNomeArqAtalhos() { return ""; }
	public String getNomaArqDTD(String s) { return ""; }
	public String getNomeArqImagem(String s) { return ""; }
	public String getNomeArqImgBotao(String s) { return ""; }
	public String getDirUltimo() { return ""; }
	public void setDirUltimo(String s) { }
	public String getDirUsuario() { return ""; }
	public Color getBackColor() { return Color.BLUE; }
	public Color getForeColor() { return Color.WHITE; }
	public String getCorFundo() { return "FFFFFF"; }
	public String getCorTexto() { return "000000"; }
	public String getCorFundoDestaque() { return "000000"; }
	public String getCorTextoDestaque() { return "FFFFFF"; }
	public int getTamFonte() { return 16; }
	public boolean getExibePagina() { return true; }
	public boolean getEcoDigitacao() { return true; }
	public boolean tocarSomInterf() { return true; }
	public boolean somInterfGravado() { return true; }
	public String getRevisao() { return ""; }
	public int getVozSint() { return 0; }
	public void setVozSint(int v) { }
	public String getPesqTexto() { return ""; }
	public void setPesqTexto(String s) { }
	public boolean getPesqSensivel() { return false; }
	public void setPesqSensivel(boolean b) { }
	public boolean getPesqFrente() { return true; }
	public void setPesqFrente(boolean b) { }
}
