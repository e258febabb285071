/*
 * A mutable width and height pair that a particle carries as its size.
 */
package app.wallpaper.apply.render.particle;

public class Size2F {
    public float width;
    public float height;

    public Size2F(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
