/*
 * Checks that convertCount returns the number of digits and leaves them, most significant first,
 * in the static digits array; zero yields one digit, 0.
 */
package zombie.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HUDCounterTest {

    @Test
    public void convertCountGivesTheDigitsMostSignificantFirst() {
        assertEquals(1, HUDCounter.convertCount(0));
        assertEquals(0, HUDCounter.digits[0]);
        assertEquals(1, HUDCounter.convertCount(7));
        assertEquals(7, HUDCounter.digits[0]);
        assertEquals(4, HUDCounter.convertCount(1066));
        assertEquals(1, HUDCounter.digits[0]);
        assertEquals(0, HUDCounter.digits[1]);
        assertEquals(6, HUDCounter.digits[2]);
        assertEquals(6, HUDCounter.digits[3]);
    }
}
