/*
 * Every operation changes the vector in place. The copy constructor is the way to get an
 * independent vector.
 */
package app.wallpaper.apply.render.particle;

/** A mutable 3D vector. */
public class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(Vector3 other) {
        this(other.x, other.y, other.z);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /** Leaves a zero vector unchanged. */
    public void normalize() {
        float length = length();
        if (length != 0) scale(1 / length);
    }

    public void scale(float factor) {
        x *= factor;
        y *= factor;
        z *= factor;
    }

    /**
     * A zero vector stays zero, because normalize leaves it and scaling zero gives zero. (3,4,0)
     * set to length 10 becomes (0.6,0.8,0) and then (6,8,0).
     */
    public void setLength(float length) {
        normalize();
        scale(length);
    }

    /** Turns the vector around the Z axis by the given angle in radians. */
    public void rotateZ(float rad) {
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        // The new x is held aside so that the y line still reads the old x. z is left untouched.
        float nx = x * cos - y * sin;
        y = x * sin + y * cos;
        x = nx;
    }

    public void add(Vector3 other) {
        x += other.x;
        y += other.y;
        z += other.z;
    }
}
