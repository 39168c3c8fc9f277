package lannenor.estat.com.my_region_op;

/**
 * Un point du plan: x la longitude, y la latitude (voir RegionsActivity.read_location_file).
 */
public class Point {

    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
