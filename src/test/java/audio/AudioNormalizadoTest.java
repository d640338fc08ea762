/*
 * Checks that strToTempo reads hours, minutes and seconds, for example 1:02:03.5 = 3600 + 120 +
 * 3.5 = 3723.5 s.
 */
package audio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AudioNormalizadoTest {
	@Test
	public void strToTempoLeHorasMinutosESegundos() {
		AudioNormalizado a = AudioNormalizado.instancia();
		assertEquals(3723.5f, a.strToTempo("1:02:03.5"), 0.001);
		assertEquals(123.5f, a.strToTempo("2:03.5"), 0.001);
		assertEquals(7.25f, a.strToTempo("7.25"), 0.001);
	}
}
