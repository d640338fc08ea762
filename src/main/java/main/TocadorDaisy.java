package main;

import grafico.DlgPesquisarTexto;

// ESQUELETO: substituir (issue 5)
public class TocadorDaisy {
	private static TocadorDaisy instancia;
	public static TocadorDaisy instancia() { if (instancia == null) instancia = new TocadorDaisy(); return instancia; }
	public static void main(String[] args) { }
	public void abrirLivro() { }
	public void reverteEstadoContinuo() { }
	public void reverteEstadoParagrafo() { }
	public void pararLivro() { }
	public void avancaSentenca() { }
	public void recuaSentenca() { }
	public void saltaNivel(boolean frente) { }
	public void pulaPagina(boolean frente, boolean extremo) { }
	public void escolhePagina() { }
	public void indiceLivro() { }
	public void pesquisarTexto() { }
	public void pesquisarLivro(DlgPesquisarTexto dlg) { }
	public void soletracao() { }
	public void novoMarcador() { }
	public void incluirMarcador(String nome, String coment, String audio) { }
	public void listarMarcadores() { }
	public void informacoesLivro() { }
	public void configGeral() { }
	public void ajudaGeral() { }
	public void ajuda() { }
	public void atalhosWndPrincipal() { }
	public void alterarVolume(boolean mais) { }
	public void alterarVelocidadeSintetizado(boolean mais) { }
	public void alterarVelocidadeGravado(boolean mais) { }
	public void alterarPrefSom() { }
	public void fecharTocador() { }
	public void encerrar() { }
	public String getCaminhoLivro() { return ""; }
	public void inicializaTrecho() { }
	public void tocaPosicao(int pos, boolean tocar) { }
}
