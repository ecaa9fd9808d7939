import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

//Animações com nome, lidas de arquivos .anm3
public class Animation {

	//Arquivos carregados: nome do arquivo -> (nome da animação -> animação)
	private static final Hashtable files = new Hashtable();

	//Folha de sprites da animação
	private SpriteSheet sheet;
	//Quadros e suas durações em ms
	private int[] frames;
	private int[] durations;
	private int total;

	//Carrega o arquivo uma vez. Formato (big-endian, DataInputStream):
	//a folha (como em SpriteSheet), short quantidade de animações, e para cada uma
	//UTF nome, short quantidade de quadros e os pares de shorts (quadro, duração)
	public static void load (String file) {
		// A second load of the same file does nothing, so the animations read first stay in place.
		// Call unload before reading the file again.
		if (files.containsKey(file)) {
			return;
		}

		try {
			DataInputStream in = new DataInputStream(Animation.class.getResourceAsStream("/" + file));
			SpriteSheet sheet = new SpriteSheet(in);
			Hashtable anims = new Hashtable();

			for (int n = in.readShort(); n > 0; n--) {
				Animation anim = new Animation();
				anim.sheet = sheet;
				String name = in.readUTF();
				anim.frames = new int[in.readShort()];
				anim.durations = new int[anim.frames.length];

				for (int i = 0; i < anim.frames.length; i++) {
					anim.frames[i] = in.readShort();
					anim.durations[i] = in.readShort();
					// total is the length of one pass in ms; draw uses it to wrap or clamp the
					// time.
					anim.total += anim.durations[i];
				}
				anims.put(name, anim);
			}
			in.close();
			// The file is stored only after every animation is read, so a read that fails stores
			// nothing.
			files.put(file, anims);
		} catch (IOException ex) {
			throw new RuntimeException(file + ": " + ex);
		}
	}

	//Descarrega o arquivo
	public static void unload (String file) {
		files.remove(file);
	}

	//Devolve a animação, ou null se o arquivo não está carregado
	public static Animation get (String file, String name) {
		Hashtable anims = (Hashtable) files.get(file);
		return anims == null ? null : (Animation) anims.get(name);
	}

	//Pinta o quadro em que cai time - start (start -1: só time),
	//repetindo se loop (o último argumento não é usado)
	public static void draw (Graphics g, Animation anim, boolean flip, int x, int y, int time,
			long start, boolean loop, boolean unused) {
		long t = start == -1L ? time : time - start;
		// Example: durations {100, 200} give a total of 300. With loop, t 450 becomes 150; without
		// loop, t stays at 299, the last frame.
		t = loop ? t % anim.total : Math.min(t, anim.total - 1);

		int i = 0;
		while (t >= anim.durations[i]) {
			t -= anim.durations[i];
			i++;
		}
		Draw.frame(g, anim.sheet, anim.frames[i], flip, x, y);
	}
}
