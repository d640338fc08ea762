package renvaNix;

import audio.GerenteAudio;

import grafico.GerenteGUI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import main.Contexto;

public class VoxAjuda {

	/**
	 * Reads a help text file line by line and speaks it through the interface synthesizer. A read
	 * failure shows an alert, but whatever was read before it, possibly nothing, is still spoken.
	 */
	public static void tocarAjuda(String nomeArq){
		GerenteAudio audio = GerenteAudio.instancia();
		Contexto contexto = Contexto.instancia();
		GerenteGUI gerente = GerenteGUI.instancia();
		StringBuilder contents = new StringBuilder();
		//nome do arquivo com o texto de ajuda
		File arqAjuda = new File(contexto.getDirAjuda() + nomeArq);
		try {
			//lê o arquivo de ajuda (UTF-8) de acordo com o Contexto
			BufferedReader input =  new BufferedReader(new FileReader(arqAjuda, StandardCharsets.UTF_8));
			try {
				String line = null; //not declared within while loop
				/*
				 * readLine is a bit quirky :
				 * it returns the content of a line MINUS the newline.
				 * it returns null only for the END of the stream.
				 * it returns an empty String if two newlines appear in a row.
				 */
				while (( line = input.readLine()) != null){
					contents.append(line);
					// This puts back the line break that readLine strips.
					contents.append(System.getProperty("line.separator"));
				}
			}
			finally {
				// This runs in finally so the file is closed even if a read throws.
				input.close();
			}
		}
		catch (IOException ex){
			gerente.dlgAlerta("MSG_NOHELP");
		}
		String mensagem = contents.toString();
		if(mensagem != null)
			audio.falaSintInterf(mensagem);
	}
}
