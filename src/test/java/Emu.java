/*
 * Sets up MicroEmulator as the current device so tests get real fonts, mutable images and Graphics
 * without a window. Everything happens in the static initializer, so it runs only once however
 * many tests create an Emu. The helpers add a black screen, a read of a private int field and a
 * pixel colour read.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

//Torna atual o aparelho do MicroEmulator que o jogo usa: Font, Image e Graphics reais
class Emu {

	static {
		// getDisplayComponent returns null because nothing is shown on screen; the display, font
		// manager and input method are each made once per context.
		EmulatorContext ctx = new EmulatorContext() {
			DeviceDisplay display = new J2SEDeviceDisplay(this);
			FontManager fonts = new J2SEFontManager();
			InputMethod input = new J2SEInputMethod();

			public DisplayComponent getDisplayComponent() {
				return null;
			}

			public InputMethod getDeviceInputMethod() {
				return input;
			}

			public DeviceDisplay getDeviceDisplay() {
				return display;
			}

			public FontManager getDeviceFontManager() {
				return fonts;
			}

			public InputStream getResourceAsStream(String name) {
				// Resources come from the test class path.
				return Emu.class.getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				return false;
			}
		};
		try {
			// Any failure here fails class initialization, so no test can run on a device that is
			// only half set up.
			DeviceFactory.setDevice(DeviceImpl.create(ctx, Emu.class.getClassLoader(),
				DeviceImpl.RESIZABLE_LOCATION, J2SEDevice.class));
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		//Image.createImage(path) procura o recurso na classe do MIDlet atual
		MIDletBridge.setCurrentMIDlet(new Cards());
	}

	//Uma tela 128x128 limpa em preto
	static Image screen() {
		// Matches the 128x128 area that CardsCanvas.paint clears.
		Image img = Image.createImage(128, 128);
		img.getGraphics().setColor(0);
		img.getGraphics().fillRect(0, 0, 128, 128);
		return img;
	}

	//Valor de um campo privado
	static int field(Object o, String name) throws Exception {
		// Only fields declared on the object's own class are found, not inherited ones.
		java.lang.reflect.Field fld = o.getClass().getDeclaredField(name);
		fld.setAccessible(true);
		return fld.getInt(o);
	}

	//Cor do pixel
	static int rgb(Image img, int x, int y) {
		int[] px = new int[1];
		img.getRGB(px, 0, 1, x, y, 1, 1);
		// Masking off alpha leaves 0xRRGGBB, so results can be compared with the colour constants
		// and with 0 for black.
		return px[0] & 0xffffff;
	}
}
