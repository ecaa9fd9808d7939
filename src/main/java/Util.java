//Utilitários
public class Util {

	//Troca cada caractere ch do texto pela string dada
	public static String replace (String text, char ch, String by) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == ch) {
				// by is inserted as it is; an empty by removes every ch.
				sb.append(by);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	//Limita o valor ao intervalo [min, max]
	public static int clamp (int v, int min, int max) {
		if (v < min) {
			return min;
		}
		if (v > max) {
			return max;
		}
		return v;
	}

	//Verifica se o ponto está dentro do retângulo
	public static boolean contains (int x, int y, int w, int h, int px, int py) {
		// The right and bottom edges are excluded. Example: x 0 and w 10 hold 0 to 9.
		return px >= x && px < x + w && py >= y && py < y + h;
	}
}
