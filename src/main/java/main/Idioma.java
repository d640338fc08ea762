package main;

// ESQUELETO: substituir (issue 2)
public class Idioma {
	private static Idioma instancia;
	public static Idioma instancia() { if (instancia == null) instancia = new Idioma(); return instancia; }
	public String getString(String cod) { return cod; }
}
