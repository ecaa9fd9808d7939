import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

//Folha de sprites: uma imagem e os retângulos dos seus quadros
public class SpriteSheet {

	//Imagem da folha
	public Image image;
	//Quadros, indexados pela id
	public Rect[] frames;

	//Lê a folha. Formato (big-endian, DataInputStream):
	//UTF caminho da imagem, short quantidade de quadros,
	//e para cada quadro os shorts id, x, y, largura, altura
	public SpriteSheet (DataInputStream in) throws IOException {
		image = Draw.loadImage(in.readUTF());
		// Five shorts per frame: id, x, y, width, height.
		int[] v = new int[in.readShort() * 5];
		int maxId = 0;

		for (int i = 0; i < v.length; i++) {
			v[i] = in.readShort();
			if (i % 5 == 0 && v[i] > maxId) {
				maxId = v[i];
			}
		}

		// The array is sized by the largest id. Example: ids 0 and 3 give four slots, with 1 and 2
		// left null.
		frames = new Rect[maxId + 1];
		for (int i = 0; i < v.length; i += 5) {
			frames[v[i]] = new Rect(v[i + 1], v[i + 2], v[i + 3], v[i + 4]);
		}
	}
}
