/*
 * Plays a segment of a file by first converting it with AudioConvertido and then reading the
 * converted copy through the line and buffer inherited from AudioWave. reproduzir converts only
 * when the file name has changed and turns the start and end times into frame-aligned byte
 * offsets. It then splits that span into blocks of 1024 frames and seeks to the start, which sets
 * up numBlocos and tamRestoBloco and leaves the state at ENVIANDO.
 */
package audio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/*
Converte o arquivo e depois o reproduz utilizando AudioWave
*/
public class AudioNormalizado extends AudioWave {
	private static final long serialVersionUID = 1L;
	private static AudioNormalizado instancia = null;
    private static final int kByte = 1024;
	private int tamBloco;
	private AudioConvertido convertido;

	private AudioNormalizado() {
		whoIAm = "NORMALIZADO";
		convertido = new AudioConvertido();
	}
	
	static public AudioNormalizado instancia() {
		if (instancia == null)
			instancia = new AudioNormalizado(); 
		return instancia;
	}

	/**
	 * Uses switch fall-through to read h:m:s, m:s or s as seconds, so "1:02:03.5" gives
	 * 3600+120+3.5 = 3723.5. Only the last part may be fractional, and more than three parts give
	 * 0.
	 */
	public float strToTempo(String t) {
		String [] vt = t.split(":");
		int p = 0;
		float ft = 0;
		switch (vt.length) {
		case 3: ft += Integer.parseInt(vt[p]) * 3600; p++;
		case 2: ft += Integer.parseInt(vt[p]) * 60; p++;
		case 1: ft += Float.parseFloat(vt[p]); break;
		}
		return ft;
	}

	public void abreArquivo(String nomeArquivo) throws AudioException {
		try {
			arqInputStream = new RandomAccessFile(new File(nomeArquivo),"r");
			line = getLine(convertido.getFormatoNovo());
			line.start();
			ajustarVolume();
		} catch (Exception e) {
			throw new AudioException("AE_FILEERROR",
					20,
					e.getMessage());
		}
	}
	
    public void reproduzir(String nomeArq, String inicio, String fim) throws AudioException {
    	reproduzir (nomeArq,
       				strToTempo(inicio),
    				strToTempo(fim));
    }

    public void reproduzir(String nomeArq, float inicio, float fim) throws AudioException {
    	// Verifica se o arquivo ja foi convertido
    	try {
    		if ((nomeArquivoTocando == null) || (!nomeArquivoTocando.equals(nomeArq))) {
    			convertido.converter(nomeArq);
    			nomeArquivoTocando = nomeArq;
    		}
    		abreArquivo(convertido.getNomeArqConvertido());
    	} catch (AudioException e) {
    		// Clearing the name forces a new conversion on the next call after a failure.
    		nomeArquivoTocando = null;
    		throw e;
    	}
    	
    	// Calcula posicoes de inicio e fim
		long posIni = getNumByteDoSample(convertido.getSampleSeg(inicio));
		long posFim;
		if (fim > 0)
			posFim = getNumByteDoSample(convertido.getSampleSeg(fim));
		else
			posFim = convertido.getTamArqBytes() - convertido.getFrameSize();
		
    	// Calcula numero de blocos e tamanho do bloco
		tamBloco = kByte * convertido.getFrameSize();
		buffer = new byte[tamBloco];
		
		long numBytesTrecho =  posFim - posIni + 1;
		// Rounds the span up to whole frames, so with 4-byte frames 10001 bytes become 10004.
		if ((numBytesTrecho % convertido.getFrameSize()) != 0)
			numBytesTrecho += convertido.getFrameSize() - (numBytesTrecho % convertido.getFrameSize());

		numBlocos = (numBytesTrecho / tamBloco);
		tamRestoBloco = (int)(numBytesTrecho % tamBloco);
		// A partial last block counts as one more block, so 10004 bytes in 4096-byte blocks give 3
		// blocks, the last one 1812 bytes. With no remainder the last block is full, so
		// tamRestoBloco equals tamBloco.
		if (tamRestoBloco > 0)
			numBlocos++;
		else
			tamRestoBloco = tamBloco;
		
		try {
			arqInputStream.seek(posIni); // seta posição no arquivo
		} catch (IOException e) {
			throw new AudioException("AE_PLAYERROR",
						21,
						e.getMessage());
		}
		setEstado(ENVIANDO);
    }
    
    public long getNumByteDoSample(long numSamp) {
    	return numSamp * convertido.getFrameSize();
    }
    
    public long getBlocoDoSample(long numSamp) {
    	// Relies on tamBloco being set by reproduzir; until then it is zero and the division
    	// throws ArithmeticException.
    	return getNumByteDoSample(numSamp) / tamBloco;
    }
    
    public long getPosBlocoDoSample(long numSamp) {
    	return getNumByteDoSample(numSamp) % tamBloco;
    }
}
