//Ponto fixo 16.16
public class FixedPoint {

	//Divide x por y: (x << 16) / y
	public static int div (int x, int y) {
		// The long keeps the shift from overflowing, and y 0 throws ArithmeticException. Example:
		// div(1, 2) = 32768, which is one half.
		return (int) (((long) x << 16) / y);
	}

	//Multiplica x pela fração q: (x * q) >> 16
	public static int mul (int x, int q) {
		// Example: mul(100, 32768) = 50.
		return (int) (((long) x * q) >> 16);
	}
}
