/*
 * Computes error correction codewords by polynomial division over a GaloisField. encode takes the
 * data prefix of the array, shifts it up by the codeword count, divides it by the generator of
 * that degree and writes the remainder into the tail of the same array. Generators are cached by
 * degree in a list, so later encodes with the same or a smaller count reuse them.
 */
package io.obdavia;

import java.util.ArrayList;
import java.util.List;

/** Reed-Solomon encoder that fills in the trailing error correction codewords of a block. */
public final class ErrorCorrectionEncoder {

    public final GaloisField field;
    public final List<GaloisPolynomial> generators;

    public ErrorCorrectionEncoder(GaloisField field) {
        this.field = field;
        this.generators = new ArrayList<>();
        // Degree 0 is the constant polynomial 1, and every higher degree is derived from it.
        generators.add(new GaloisPolynomial(field, new int[] { 1 }));
    }

    public final GaloisPolynomial getGenerator(int degree) {
        // Extends the cache from the last stored degree up to the one requested. Asking for degree
        // 3 while only degree 0 is cached builds degrees 1, 2 and 3 in turn.
        if (degree >= generators.size()) {
            GaloisPolynomial lastGenerator = generators.get(generators.size() - 1);
            for (int d = generators.size(); d <= degree; d++) {
                // Each step multiplies by a linear factor with coefficients 1 and field.exp(d - 1).
                GaloisPolynomial nextGenerator = lastGenerator.multiply(
                        new GaloisPolynomial(field, new int[] { 1, field.exp(d - 1) }));
                generators.add(nextGenerator);
                lastGenerator = nextGenerator;
            }
        }
        return generators.get(degree);
    }

    public void encode(int[] toEncode, int ecBytes) {
        // The array must be longer than ecBytes, so that at least one data value precedes the
        // codewords.
        if (ecBytes == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        }
        int dataBytes = toEncode.length - ecBytes;
        if (dataBytes <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
        }
        GaloisPolynomial generator = getGenerator(ecBytes);
        int[] infoCoefficients = new int[dataBytes];
        System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
        GaloisPolynomial info = new GaloisPolynomial(field, infoCoefficients);
        // Multiplying by x^ecBytes leaves room below the data for the ecBytes coefficients of the
        // remainder.
        info = info.multiplyByMonomial(ecBytes, 1);
        GaloisPolynomial[] dividePolynomial = info.divide(generator);
        GaloisPolynomial remainder = dividePolynomial[1];
        int[] coefficients = remainder.getCoefficients();
        // The remainder may have fewer coefficients than ecBytes when its leading terms are zero.
        // With ecBytes 4 and a three-coefficient remainder, one 0 is written first and then the
        // three coefficients.
        int numZeroCoefficients = ecBytes - coefficients.length;
        for (int i = 0; i < numZeroCoefficients; i++) {
            toEncode[dataBytes + i] = 0;
        }
        System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
    }
}
