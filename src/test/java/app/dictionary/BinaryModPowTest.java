/*
 * Checks that printBinary stores its argument's binary digits in the static field binary, and that
 * modPow raises a base to that stored exponent modulo the static modulus.
 */
package app.dictionary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BinaryModPowTest {
    @Test
    public void printBinaryKeepsTheBinaryDigits() {
        BinaryModPow.printBinary(13);
        assertEquals("1101", BinaryModPow.binary);
        BinaryModPow.printBinary(0);
        assertEquals("0", BinaryModPow.binary);
    }

    @Test
    public void modPowRaisesToTheKeptExponent() {
        BinaryModPow.modulus = 1000;
        BinaryModPow.printBinary(13);
        assertEquals(192, BinaryModPow.modPow(2)); // 2^13 = 8192
    }
}
