package audio;

import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

public class AudioRecorder {

    private static AudioRecorder instancia = null;
    TargetDataLine targetDataLine;
    AudioInputStream arqAudio;
    AudioFormat formatoAudio;
    SourceDataLine canalDeAudio;
    Boolean pararTocar = false;

    static public AudioRecorder instancia() {
        if (instancia == null) {
            instancia = new AudioRecorder();
        }
        return instancia;
    }

    private AudioRecorder() {
    }

    /**
     * Opens and starts the line, then returns; the capture thread writes the file. If no line can
     * be obtained or opened, throws AudioException.
     */
    public void gravaAudio(String nomeArqSom) throws AudioException {
        try {
            formatoAudio = getAudioFormat();
            DataLine.Info infoLinha = new DataLine.Info(TargetDataLine.class, formatoAudio);

            targetDataLine = (TargetDataLine) AudioSystem.getLine(infoLinha);
            // Opened here, so a finalizaGravacao right after this call finds the line open.
            targetDataLine.open(formatoAudio);
            targetDataLine.start();

            // Thread captura o som.
            new CaptureThread(nomeArqSom).start();
        } catch (Exception e) {
            throw new AudioException("AE_RECERROR", 30, e.getMessage());
        }
    }

    /**
     * Requires an earlier gravaAudio call. Closing the line ends the stream, letting
     * AudioSystem.write finish the file.
     */
    public void finalizaGravacao() {
        targetDataLine.stop();
        targetDataLine.close();
    }

    private AudioFormat getAudioFormat() {
        // Signed 16-bit little-endian stereo at 16 kHz: 4 bytes per frame, 64000 bytes per second.
        float sampleRate = 16000.0F;
        //8000,11025,16000,22050,44100
        int sampleSizeInBits = 16;
        //8,16
        int channels = 2;
        //1,2
        boolean signed = true;
        //true,false
        boolean bigEndian = false;
        //true,false
        return new AudioFormat(sampleRate, sampleSizeInBits, channels, signed, bigEndian);
    }
    // end getAudioFormat

    // Thread que grava o som.
    class CaptureThread extends Thread {

        String arqSom;

        public CaptureThread(String nomeArqSom) {
            arqSom = nomeArqSom;
        }

        public void run() {
            AudioFileFormat.Type tipoArquivo = null;
            File arqAudio = null;
            tipoArquivo = AudioFileFormat.Type.WAVE;
            arqAudio = new File(arqSom);

            try {
                // AudioSystem.write blocks until the line is stopped and closed.
                AudioSystem.write(
                        new AudioInputStream(targetDataLine),
                        tipoArquivo,
                        arqAudio);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
