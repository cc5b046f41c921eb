public interface Element extends Drawable {

}
