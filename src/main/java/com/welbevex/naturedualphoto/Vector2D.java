/*
 * Mutable 2D float vector used for touch math. The static helpers return new vectors, while setXY,
 * add and set change this vector and return it for chaining.
 */
package com.welbevex.naturedualphoto;

public class Vector2D {

    private float x;
    private float y;

    public Vector2D() {
    }

    public Vector2D(float x2, float y2) {
        this.x = x2;
        this.y = y2;
    }

    public Vector2D(Vector2D original) {
        this.x = original.x;
        this.y = original.y;
    }

    /**
     * Returns the signed angle in radians from v1 to v2, computed as the difference of their atan2
     * headings, so it lies between -2π and 2π. For example, from (1,0) to (0,1) the result is π/2.
     */
    public static float angleBetween(Vector2D v1, Vector2D v2) {
        Vector2D normalized1 = normalize(v1);
        Vector2D normalized2 = normalize(v2);
        return (float) (Math.atan2(normalized2.y, normalized2.x) - Math.atan2(normalized1.y, normalized1.x));
    }

    /**
     * Returns v1 minus v2 as a new vector and leaves both inputs unchanged.
     */
    public static Vector2D subtract(Vector2D v1, Vector2D v2) {
        return new Vector2D(v1.x - v2.x, v1.y - v2.y);
    }

    public static Vector2D normalize(Vector2D v) {
        float mag = v.length();
        // A zero-length vector normalizes to (0, 0) rather than dividing by zero.
        if (mag == 0.0f) {
            return new Vector2D();
        }
        return new Vector2D(v.x / mag, v.y / mag);
    }

    public float length() {
        return (float) Math.sqrt((this.x * this.x) + (this.y * this.y));
    }

    public Vector2D setXY(float x2, float y2) {
        this.x = x2;
        this.y = y2;
        return this;
    }

    public Vector2D add(Vector2D other) {
        this.x += other.getX();
        this.y += other.getY();
        return this;
    }

    public float getX() {
        return this.x;
    }

    public Vector2D set(Vector2D other) {
        this.x = other.getX();
        this.y = other.getY();
        return this;
    }

    public float getY() {
        return this.y;
    }

    public String toString() {
        return String.format("(%.4f, %.4f)", this.x, this.y);
    }
}
