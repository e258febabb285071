/*
 * Holds one quad for fixed-function OpenGL ES: direct float buffers of vertex positions and
 * texture coordinates, plus a texture built from the bitmap field, which loadTexture uploads
 * before dropping the reference and raising uploaded.
 */
package wallpaper.gl.texture;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TexturedQuad {

    /**
     * One-element array because glGenTextures and glDeleteTextures pass names through an int
     * array.
     */
    public final int[] textureId = new int[1];
    // Current bitmap to load into texture
    public Bitmap bitmap;
    // Set once the bitmap has been uploaded
    public volatile boolean uploaded = false;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;

    public TexturedQuad() {

        // Four xyz vertices, all zero at construction.
        float[] verts = new float[3 * 4];

        // initialize vertex byte buffer for shape coordinates
        ByteBuffer bb = ByteBuffer.allocateDirect(verts.length * 4); // (# of coordinate values * 4 bytes per float)
        // Direct, native-order memory lets GL read the floats as they are; rewinding to position 0
        // after put makes reads start at the first vertex.
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(verts);
        ((Buffer) vertexBuffer).position(0);

        // Four uv pairs, one per vertex in vertexBuffer order.
        float[] texCoords = {
                0, 1,
                1, 1,
                0, 0,
                1, 0
        };

        ByteBuffer bbt = ByteBuffer.allocateDirect(texCoords.length * 4);
        bbt.order(ByteOrder.nativeOrder());
        this.texCoordBuffer = bbt.asFloatBuffer();
        this.texCoordBuffer.put(texCoords);
        ((Buffer) this.texCoordBuffer).position(0);
    }

    public final void loadTexture(GL10 gl) {

        // Returns without changing uploaded, so any earlier texture stays as it was.
        if (this.bitmap == null || this.bitmap.isRecycled()) {
            // No usable bitmap — skip upload
            return;
        }

        gl.glEnable(GL10.GL_TEXTURE_2D);


        // Frees the texture from an earlier upload; on the first call the id is 0, which
        // glDeleteTextures ignores.
        gl.glDeleteTextures(1, this.textureId, 0);
        gl.glGenTextures(1, this.textureId, 0);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId[0]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.bitmap, 0);

        gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                GL10.GL_TEXTURE_MAG_FILTER,
                GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                GL10.GL_TEXTURE_MIN_FILTER,
                GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                GL10.GL_TEXTURE_WRAP_S,
                GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                GL10.GL_TEXTURE_WRAP_T,
                GL10.GL_CLAMP_TO_EDGE);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

        // Bitmap is no longer needed; drop the reference
        this.bitmap = null;

        // Set last so a thread reading true through this volatile also sees the new textureId.
        uploaded = true;
    }

}
