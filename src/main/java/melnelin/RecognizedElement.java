package melnelin;

import java.lang.reflect.Method;

/**
 * A quadrangle found on a camera frame by the recognition engine: its four corners in frame
 * coordinates, in the engine's order (ElementsView joins them 0-1-2-3-0).
 */
public final class RecognizedElement {

    private final Corner[] corners;

    public RecognizedElement(Corner[] corners) {
        this.corners = corners;
    }

    public Corner[] getCorners() {
        return corners;
    }

    /**
     * Reads the four points of an engine quadrangle by reflection, like RecognitionSession does,
     * so the engine classes are needed only when the engine is present.
     */
    public static RecognizedElement fromLibQuadrangle(Object libQuadrangle) throws ReflectiveOperationException {
        Method getPoint = libQuadrangle.getClass().getMethod("GetPoint", int.class);
        Corner[] corners = new Corner[4];
        for (int i = 0; i < corners.length; i++) {
            Object libPoint = getPoint.invoke(libQuadrangle, i);
            double x = ((Number) libPoint.getClass().getMethod("getX").invoke(libPoint)).doubleValue();
            double y = ((Number) libPoint.getClass().getMethod("getY").invoke(libPoint)).doubleValue();
            corners[i] = new Corner(x, y);
        }
        return new RecognizedElement(corners);
    }

    public static final class Corner {
        private final double x;
        private final double y;

        public Corner(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }
}
