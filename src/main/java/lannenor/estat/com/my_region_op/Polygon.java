package lannenor.estat.com.my_region_op;

import java.util.ArrayList;
import java.util.List;

/**
 * Contour d'une region, construit sommet par sommet a partir du fichier kml.
 */
public class Polygon {

    private final List<Point> vertices;

    private Polygon(List<Point> vertices) {
        this.vertices = vertices;
    }

    public static class Builder {

        private final List<Point> vertices = new ArrayList<Point>();

        public Builder addVertex(Point point) {
            vertices.add(point);
            return this;
        }

        public Polygon build() {
            return new Polygon(new ArrayList<Point>(vertices));
        }
    }

    /**
     * Test pair-impair: une demi-droite partant du point coupe le contour un nombre impair de fois
     * quand le point est a l'interieur.
     */
    public boolean contains(Point point) {
        boolean inside = false;
        for (int i = 0, j = vertices.size() - 1; i < vertices.size(); j = i++) {
            Point a = vertices.get(i);
            Point b = vertices.get(j);
            if ((a.y > point.y) != (b.y > point.y)
                    && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }
}
