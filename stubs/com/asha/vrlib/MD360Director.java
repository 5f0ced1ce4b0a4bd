// Stand-in for MD360Director of the MD360Player VR library (com.asha.vrlib): the camera of one eye,
// kept as angles (nothing is rendered).
package com.asha.vrlib;

public class MD360Director {
    private float pitch;
    private float yaw;

    private MD360Director(Builder builder) {
        this.pitch = builder.pitch;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Turns the camera by a drag of dx, dy pixels. */
    void drag(float dx, float dy) {
        yaw += dx;
        pitch += dy;
    }

    public static class Builder {
        private float pitch;

        public Builder setPitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public MD360Director build() {
            return new MD360Director(this);
        }
    }
}
