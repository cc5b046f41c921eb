import javax.microedition.lcdui.Image;

// An image of the game, held in the device's own image.
public final class GameImage
{

    public GameImage(Image image)
    {
        this.image = image;
    }

    public final int getWidth()
    {
        return image.getWidth();
    }

    public final int getHeight()
    {
        return image.getHeight();
    }

    public Image image;
}
