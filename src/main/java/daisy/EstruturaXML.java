package daisy;

// ESQUELETO: substituir (issue 3)
public class EstruturaXML extends EstruturaBase {
	public void clear() { }
	public boolean estaCarregado(String arq) { return false; }
	public boolean abrir(String arq) { return false; }
	public RegParteTexto getSentenca(String id) { return null; }
}
