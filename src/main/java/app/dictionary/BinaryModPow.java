package app.dictionary;

public class BinaryModPow {
    public static String codeCw;
    public static String binary;
    public static String codeAw;
    public static String codeF;
    public static int modulus;

    public static String codeH;
    public static String codeI;
    public static int step;
    public static String codeJ;
    public static int counter;

    public BinaryModPow() {
        codeCw = "CW";
        codeAw = "AW";
    }

    /**
     * @Description: convert decimal to binary and keep it in {@code binary}
     * @param: num The number you need to transfer to binary
     */
    public static void printBinary(int num) {
        System.out.print(num + " : ");
        int i = num;
        String strToBinary = "";
        while (true) {
            int rem = i % 2;
            i /= 2;
            strToBinary = strToBinary + String.format("%d", rem);
            if (i == 0) {
                break;
            }
        }
        int length = strToBinary.length();
        binary = "";
        for (int x = length - 1; x >= 0; x--) { // We use this loop to reverse the string
            binary += strToBinary.charAt(x);
        }
        System.out.println(binary);
    }

    /**
     * @Descrition: compute m raised to the exponent held in {@code binary}, mod {@code modulus}
     * @param: m the base
     *
     */
    public static long modPow(long m) {
        int count = binary.length();
        long result = m;
        for (int i = count - 2; i >= 0; i--) {
            result = (result * result) % modulus;
            if (binary.charAt(count - 1 - i) == '1') {
                result = (result * m) % modulus;
            }
        }
        return result;
    }
}
