/*
 * Shows a modal progress dialog while tarefaLonga, which a subclass overrides, runs on a
 * SwingWorker background thread. The constructor builds the bar and the worker and then blocks in
 * setVisible(true). The worker starts only from windowOpened, so the work begins once the dialog
 * is on screen. While it runs, the bar is indeterminate and a timer beeps every 1.5 s and speaks
 * the title every tenth tick; calls to setProgresso switch the bar to percentages. When the task
 * ends, done() records any failure in msgErro, stops the timer and disposes, returning control to
 * the constructor's caller, who can then read getMsgErro.
 */
package grafico;

import audio.GerenteAudio;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import main.Contexto;

import renvaNix.VoxFactory;

/**
 * Mostra uma barra de progresso.
 */
public class DlgProgresso extends JDialog implements PropertyChangeListener {

    static final long serialVersionUID = 1L;
    /**
     * Keeps its initial value unless tarefaLonga throws; done() then stores the cause text here.
     */
    String msgErro = "";
    GerenteAudio audio = GerenteAudio.instancia();
    private JProgressBar pBar;
    private String rotulo;
    private BackgroundTask tarefa;

    /**
     * Tarefa utilizada com o SwingWorker.
     */
    private class BackgroundTask extends SwingWorker<String, Integer> {

        /**
         * Counts timer ticks. Ticks 0, 10, 20 and so on also speak rotulo, so with 1.5 s ticks the
         * title is heard at 1.5 s and then every 15 s.
         */
        int vez;
        Timer timer;

        BackgroundTask() {
            super();
        }

        class Alarme extends TimerTask {

            @Override
            public void run() {
                // A tick can still fire after the task finishes but before done() cancels the
                // timer; this check keeps it silent.
                if (!BackgroundTask.this.isDone()) {
                    if (vez++ % 10 == 0) {
                        audio.falaSintInterf(rotulo);
                    }
                    audio.beep();
                }
            }
        }

        @Override
        public String doInBackground() {
            vez = 0;
            timer = new Timer();
            timer.schedule(new Alarme(), 1500L, 1500L);
            // doInBackground runs off the event thread, so Swing changes to the bar are posted
            // with invokeLater.
            SwingUtilities.invokeLater(() -> {
                pBar.setIndeterminate(true);
                // An empty string hides the percentage text while the bar is indeterminate.
                pBar.setString("");
            });
            tarefaLonga();
            return "";
        }

        /**
         * Runs on the event thread after tarefaLonga returns or throws; what it throws becomes the
         * error message. Disposing here lets the modal constructor return to its caller.
         */
        @Override
        public void done() {
            try {
                get();
            } catch (Exception e) {
                // get() wraps an exception thrown by tarefaLonga in an ExecutionException, and
                // getCause() recovers the original. For example, an IOException becomes its
                // toString() text; a null cause gives "null".
                setMsgErro(String.valueOf(e.getCause()));
            }
            // Cancelling the timer ends its thread, so no beep or speech follows the final beep.
            timer.cancel();
            audio.beep();
            DlgProgresso.this.setCursor(null);
            DlgProgresso.this.dispose();
        }

        /**
         * Passa a barra para o modo determinado e atualiza o progresso.
         *
         * @param valor
         */
        public void setProgresso(int valor) {
            // setString(null) restores the default percentage text. setProgress then fires a
            // "progress" change that propertyChange applies to the bar, and it requires 0 to 100,
            // matching the bar range.
            SwingUtilities.invokeLater(() -> {
                if (pBar.isIndeterminate()) {
                    pBar.setIndeterminate(false);
                }
                pBar.setString(null);
            });
            setProgress(valor);
        }
    }

    public DlgProgresso(JFrame pai, String texto) {
        super(pai);
        audio.abortaAudio();
        this.setSize(new Dimension(500, 80));
        this.setLocationRelativeTo(null);
        this.setTitle(texto);
        rotulo = texto;
        Container principal = this.getContentPane();
        principal.setBackground(Contexto.instancia().getBackColor());
        JPanel panel = VoxFactory.painelFundoAzul();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pBar = new JProgressBar(0, 100);
        pBar.setFont(VoxFactory.fonteMedia);
        pBar.setSize(new Dimension(500, 80));
        pBar.setValue(0);
        pBar.setStringPainted(true);
        panel.add(pBar);
        principal.add(panel, BorderLayout.CENTER);
        // The user cannot close the dialog while work runs; only done() disposes it.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // Starting here, and not in the constructor body, means the work begins after the
                // modal dialog is shown.
                tarefa.execute();
            }
        }
        );

        principal.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The worker must exist before setVisible(true), because windowOpened uses it during that
        // call.
        tarefa = new BackgroundTask();
        tarefa.addPropertyChangeListener(this);
        this.setModal(true);
        this.setVisible(true);
    }

    public void setMsgErro(String s) {
        msgErro = s;
    }

    public String getMsgErro() {
        return msgErro;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // SwingWorker also reports "state" changes; only "progress" events update the bar.
        if (e.getPropertyName() == "progress") {
            int progresso = (int) e.getNewValue();
            pBar.setValue(progresso);
        }
    }

    /**
     * Meant to be called from tarefaLonga on the background thread; the value must lie between 0
     * and 100.
     */
    public void setProgresso(int p) {
        tarefa.setProgresso(p);
    }

    // Este método deve sobrecarregado sem chamar super().
    protected void tarefaLonga() {
    }
}
