/*
 * Checks that a VoxSlider in its own frame moves by one unit for each arrow key. It borrows
 * VoxTextActionTest's helpers to show the slider, send keys on the Swing thread and close the
 * frame.
 */
package renvaNix;

import static org.junit.Assert.assertEquals;
import static renvaNix.VoxTextActionTest.fechaJanela;
import static renvaNix.VoxTextActionTest.mostra;
import static renvaNix.VoxTextActionTest.naEDT;
import static renvaNix.VoxTextActionTest.tecla;

import java.awt.event.KeyEvent;

import javax.swing.JSlider;

import org.junit.After;
import org.junit.Test;

public class VoxSliderEventTest {

	@After
	public void fecha() throws Exception {
		// Closes the shared frame so the next mostra starts in a fresh window.
		fechaJanela();
	}

	// cada seta move a barra um passo (o intervalo menor, 1)
	@Test
	public void setaMoveUmPasso() throws Exception {
		// Starting at 50 of 0..100 means → gives 51 and ← returns to 50.
		VoxSlider slider = mostra(naEDT(() -> new VoxSlider(JSlider.HORIZONTAL, 0, 100, 50, "LBL_VOLUME")));
		tecla(slider, KeyEvent.VK_RIGHT, 0);
		assertEquals(51, (int) naEDT(() -> slider.getValue()));
		tecla(slider, KeyEvent.VK_LEFT, 0);
		assertEquals(50, (int) naEDT(() -> slider.getValue()));
	}
}
