// Stand-in for the RenderScript support library's Gaussian blur
// (android.support.v8.renderscript.ScriptIntrinsicBlur), which no registry serves: the blur is
// computed in Java, as two one-dimensional passes (rows, then columns) of a Gaussian kernel
// whose sigma is 0.4 * radius + 0.6, on each of the four channels; edge pixels repeat.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private Allocation input;
    private float radius = 5F;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /**
     * radius must be above 0 and at most 25.
     */
    public void setRadius(float radius) {
        if (radius <= 0F || radius > 25F) {
            throw new RSRuntimeException("blur radius out of range (0 < r <= 25): " + radius);
        }
        this.radius = radius;
    }

    public void forEach(Allocation output) {
        int width = input.getType().getX();
        int height = input.getType().getY();
        if (output.getType().getX() != width || output.getType().getY() != height) {
            throw new RSRuntimeException("output size differs from the input's");
        }
        float[] kernel = kernel(radius);
        int[] rows = new int[width * height];
        for (int y = 0; y < height; y++) {
            blurLine(input.pixels, rows, y * width, 1, width, kernel);
        }
        for (int x = 0; x < width; x++) {
            blurLine(rows, output.pixels, x, width, height, kernel);
        }
    }

    /**
     * The pixels are the JVM's memory: nothing is left to release.
     */
    public void destroy() {
    }

    private static float[] kernel(float radius) {
        int reach = (int) Math.ceil(radius);
        float sigma = 0.4F * radius + 0.6F;
        float[] kernel = new float[2 * reach + 1];
        float sum = 0F;
        for (int i = -reach; i <= reach; i++) {
            float weight = (float) Math.exp(-(i * i) / (2F * sigma * sigma));
            kernel[i + reach] = weight;
            sum += weight;
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    /**
     * Blurs the count pixels that start at offset and lie step apart in source into target.
     */
    private static void blurLine(int[] source, int[] target, int offset, int step, int count, float[] kernel) {
        int reach = kernel.length / 2;
        for (int i = 0; i < count; i++) {
            float a = 0F;
            float r = 0F;
            float g = 0F;
            float b = 0F;
            for (int k = -reach; k <= reach; k++) {
                int j = Math.max(0, Math.min(count - 1, i + k));
                int pixel = source[offset + j * step];
                float weight = kernel[k + reach];
                a += weight * (pixel >>> 24);
                r += weight * ((pixel >> 16) & 0xFF);
                g += weight * ((pixel >> 8) & 0xFF);
                b += weight * (pixel & 0xFF);
            }
            target[offset + i * step] = (channel(a) << 24) | (channel(r) << 16) | (channel(g) << 8) | channel(b);
        }
    }

    private static int channel(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
