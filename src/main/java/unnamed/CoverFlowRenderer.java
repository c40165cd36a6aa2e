/*
 * Draws a three-cover carousel with OpenGL ES 2.0: a centre cover facing the camera, left and
 * right covers turned 45 degrees and set further back, a reflection under each, and a large quad
 * behind them. Slot textures live in textureIds (0 left, 1 centre, 2 right). The setters only
 * stage blended bitmaps in pendingBitmaps and pendingFlags, and onDrawFrame uploads them on the GL
 * thread before drawing. Callers shift the planes with movePlanes and resetPlanes. When a draw
 * finds the left plane past x=0, or the right plane below it, the slots rotate and a new thread
 * calls PlayerController. onSurfaceCreated must run before the other callbacks, because it builds
 * the programs, textures and planes array.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.gui.skin.SkinSelectorController;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Timer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CoverFlowRenderer implements SurfaceRenderer {

    private final Context context;

    // Skin settings
    private SkinResources skinSettings;

    // Matrices
    private float[] modelMatrix = new float[16];                        // Places the plane that is drawn next.
    private float[] viewMatrix = new float[16];                         // Store the view matrix. This can be thought of as our camera. This matrix transforms world space to eye space.
    private float[] projectionMatrix = new float[16];                   // Store the projection matrix. This is used to project the scene onto a 2D viewport.
    /**
     * Scratch copy of view*model, so the projection can be applied without Matrix.multiplyMM
     * writing into one of its own inputs.
     */
    private float[] tempMatrix = new float[16];
    private float[] mvpMatrix = new float[16];                          // Allocate storage for the final combined matrix. This will be passed into the shader program.

    // A constant representing the combined length of each color component (red, green, blue, alpha).
    // RGBA components
    private final int colorChannels = 4;

    // A constant representing the combined length of each sub-position dataElement (x, y, z).
    private final int positionComponents = 3;
    private final int textureChannels = 4;

    /**
     * Floats per normal and per texture coordinate; with stride 0 the buffers must be packed with
     * exactly this many floats per vertex.
     */
    private final int normalComponents = 3;

    private final int texCoordComponents = 2;
    /**
     * Shorter side, in pixels, of the GL viewport computed in onSurfaceChanged; angleScale and
     * offsetScale are derived from it.
     */
    public float visibleSize;

    /**
     * Working copy of the cover quad (2 triangles, 6 vertices, 18 floats), rebuilt from
     * baseVertexCoords and scaled to the viewport's aspect ratio on every onSurfaceChanged.
     */
    private float[] sideVertexCoords = {
            -1.03f, 1.03f, 1.0f,   // front top left
            -1.03f, -1.03f, 1.0f,   // front bottom left
            1.03f, 1.03f, 1.0f, //front top right
            -1.03f, -1.03f, 1.0f,   // front bottom left
            1.03f, -1.03f, 1.0f,   // front bottom right
            1.03f, 1.03f, 1.0f  // front top right
    };

    /**
     * Unscaled template that is never written, so repeated surface changes start from the same
     * coordinates instead of compounding the scaling.
     */
    private final float[] baseVertexCoords = {
            -1.03f, 1.03f, 1.0f,   // front top left
            -1.03f, -1.03f, 1.0f,   // front bottom left
            1.03f, 1.03f, 1.0f, //front top right
            -1.03f, -1.03f, 1.0f,   // front bottom left
            1.03f, -1.03f, 1.0f,   // front bottom right
            1.03f, 1.03f, 1.0f  // front top right
    };

    // This will be used to pass in the texture.
    private int textureHandle;
    // This will be used to pass in model texture coordinate information.
    private int texCoordHandle;
    // This is a handle to our plane shader program.
    private int programHandle;
    // This is a handle to our point shader program.
    private int pointProgramHandle;
    // set whenever a texture has been reloaded
    public boolean texturesDirty = true;
    // Used to pass in the transformation matrix.
    private int mvpHandle;
    // Used to pass in the modelview matrix.
    private int mvHandle;
    /**
     * Six planes: 0 left, 1 centre, 2 right, and 3 to 5 their reflections at y=-2.1. Drawing takes
     * x, z and angle from the front plane and only y from its reflection, so movePlanes and
     * resetPlanes touch indices 0 to 2 only.
     */
    public CoverPlane[] planes;
    private int positionHandle;
    private int colorHandle;
    private int normalHandle;
    /**
     * Rest pose of the carousel: the sides sit 6 units off-centre, 2 units further from the camera
     * than the centre, and turned 45 degrees.
     */
    public final float sideAngle = 45.0f;
    public final float centerX = 0.0f;
    public final float leftX = -6.0f;
    public final float rightX = 6.0f;
    public final float centerY = 0.0f;
    public final float frontZ = -2.525f;
    public final float sideZ = -4.525f;
    /**
     * Set to 45/visibleSize in onSurfaceChanged, so visibleSize pixels map to the full 45 degrees.
     * For example, 1017 px gives about 0.0442 degrees per pixel.
     */
    public float angleScale = 1.00f;
    /**
     * Set to 6/visibleSize, so visibleSize pixels map to the 6 units between the centre and a side
     * position.
     */
    public float offsetScale = 1.00f;
    public float zoomScale = 1f;

    //background color
    float clearRed = 0.0f;
    float clearGreen = 0.0f;
    float clearBlue = 0.0f;
    /**
     * Index into coverResIds; with its single entry, nextIndex and previousIndex both keep this at
     * 0.
     */
    private int coverIndex = 0;
    /**
     * Slot texture ids. Several slots may hold the same id, such as blendedTexture, which is why
     * releaseTexture checks the other slots before deleting.
     */
    public int[] textureIds;
    /**
     * Copy of the last centre bitmap uploaded. onSurfaceCreated reloads it into slot 1 when the
     * surface is recreated.
     */
    public Bitmap customCover = null;
    /**
     * Default cover texture placed in empty slots. releaseTexture never deletes it, because
     * several slots can share it.
     */
    public int blendedTexture = -1;
    public int noCoverTexture;

    /**
     * Translation along x and turn about y for the background quad drawn last in onDrawFrame.
     */
    float noCoverX = 0.0f;
    float noCoverAngle = 0.0f;
    Timer rotationTimer;


    /**
     * Cleared when the slots rotate, and set again by NextCoverTask or PreviousCoverTask on their
     * own thread after the PlayerController call returns.
     */
    public boolean idle = true;

    DisplayMetrics displayMetrics;
    int screenWidth;
    int screenHeight;

    /**
     * Staging area between the setters and the GL thread: one bitmap and one flag per slot.
     * pendingIndex only records the slot written last.
     */
    private Bitmap[] pendingBitmaps = new Bitmap[]{null, null, null};
    private int pendingIndex = 1;
    private boolean[] pendingFlags = new boolean[]{false, false, false};
    /**
     * Background bitmap cached for the setters, so each call blends onto it without decoding it
     * again; it is reloaded if it has been recycled.
     */
    private Bitmap defaultCover = null;


    private ResourceProvider resourceProvider;

    /**
     * Not final, unlike the other buffers, because onSurfaceChanged replaces it with a newly
     * scaled copy.
     */
    private FloatBuffer sideVertexBuffer;
    private final FloatBuffer quadVertexBuffer;
    private final FloatBuffer quadColorBuffer;
    private final FloatBuffer highlightColorBuffer;
    private final FloatBuffer normalBuffer;
    private final FloatBuffer quadTexCoordBuffer;
    private final FloatBuffer highlightTexCoordBuffer;

    private final float[] tempVec4 = new float[4];
    private final float[] tempVec4Alt = new float[4];
    /**
     * Overlay images blended onto the background for the default cover; coverIndex cycles through
     * them.
     */
    public static final int[] coverResIds = {
            R.drawable.des_cover_planet,
    };

    /**
     * Initialize the model data.
     */
    public CoverFlowRenderer(final Context context) {

        this.context = context;
        // Skin settings supply coverBackgroundResId, the background that every cover is blended
        // onto.
        skinSettings = SkinResources.getInstance(context);
        // X, Y, Z
        final float[] quadVertexData = {
                -6.0f, 6.0f, 1.0f,   // front top left
                -6.0f, -6.0f, 1.0f,   // front bottom left
                6.0f, 6.0f, 1.0f, //front top right
                -6.0f, -6.0f, 1.0f,   // front bottom left
                6.0f, -6.0f, 1.0f,   // front bottom right
                6.0f, 6.0f, 1.0f  // front top right

        };

        // R, G, B, A
        final float[] quadColorData = {
                // Front face (white, transparent)
                1.0f, 1.0f, 1.0f, 0f,
                1.0f, 1.0f, 1.0f, 0f,
                1.0f, 1.0f, 1.0f, 0f,
                1.0f, 1.0f, 1.0f, 0f,
                1.0f, 1.0f, 1.0f, 0f,
                1.0f, 1.0f, 1.0f, 0f
        };

        // Per-vertex alpha is 0 on the top edge and 1 on the bottom edge; drawPlane uses it with
        // the flipped texture coordinates for the reflections.
        final float[] highlightColorData = {
                // Front face (white, alpha fades across the plane)
                1.0f, 1.0f, 1.0f, 0f,
                1.0f, 1.0f, 1.0f, 1f,
                1.0f, 1.0f, 1.0f, 0f,
                1.0f, 1.0f, 1.0f, 1f,
                1.0f, 1.0f, 1.0f, 1f,
                1.0f, 1.0f, 1.0f, 0f
        };

        // X, Y, Z
        // The normal is used in light calculations and is a vector which points
        // orthogonal to the plane of the surface.
        final float[] quadNormalData = {
                // Front face
                0.0f, 0.0f, 1.0f,
                0.0f, 0.0f, 1.0f,
                0.0f, 0.0f, 1.0f,
                0.0f, 0.0f, 1.0f,
                0.0f, 0.0f, 1.0f,
                0.0f, 0.0f, 1.0f
        };

        // S, T (or X, Y)
        // Texture coordinate data.
        final float[] quadTexCoordData = {
                0, 0,
                0, 1.0f,
                1.0f, 0,
                0, 1.0f,
                1.0f, 1.0f,
                1.0f, 0
        };
        // Vertically flipped texture coordinates for the reflections.
        final float[] highlightTexCoordData = {
                0, 1.0f,
                0, 0,
                1.0f, 1.0f,
                0, 0,
                1.0f, 0,
                1.0f, 1.0f
        };


        // GL reads vertex data from direct buffers in native byte order, 4 bytes per float.
        // position(0) after put makes glVertexAttribPointer start at the first vertex.
        sideVertexBuffer = ByteBuffer.allocateDirect(sideVertexCoords.length
                * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        sideVertexBuffer.put(sideVertexCoords).position(0);

        quadVertexBuffer = ByteBuffer.allocateDirect(quadVertexData.length
                * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quadVertexBuffer.put(quadVertexData).position(0);

        quadColorBuffer = ByteBuffer.allocateDirect(quadColorData.length
                * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quadColorBuffer.put(quadColorData).position(0);

        highlightColorBuffer = ByteBuffer.allocateDirect(highlightColorData.length
                * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        highlightColorBuffer.put(highlightColorData).position(0);

        normalBuffer = ByteBuffer.allocateDirect(quadNormalData.length
                * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        normalBuffer.put(quadNormalData).position(0);

        quadTexCoordBuffer = ByteBuffer.allocateDirect(quadTexCoordData.length
                * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quadTexCoordBuffer.put(quadTexCoordData).position(0);

        highlightTexCoordBuffer = ByteBuffer.allocateDirect(highlightTexCoordData.length
                * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        highlightTexCoordBuffer.put(highlightTexCoordData).position(0);

        // May read a skin package's resources, with a fallback to the app's own resources.
        resourceProvider = SkinSelectorController.getResourceProvider(context.getApplicationContext());
    }

    /**
     * Subclasses can override this and the next method to supply other shader text.
     */
    protected String getVertexShaderSource() {
        return RawResourceReader.readText(context, R.raw.per_pixel_vertex_shader);
    }

    protected String getFragmentShaderSource() {
        return RawResourceReader.readText(context, R.raw.per_pixel_fragment_shader);
    }

    /**
     * Runs on the GL thread each time the surface is created. Any earlier program and texture ids
     * belong to the old context, so everything is rebuilt here, including planes.
     */
    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        // Set the background clear color.
        GLES20.glClearColor(clearRed, clearGreen, clearBlue, 0.0f);
        // Use culling to remove back faces.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        // Enable depth testing
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // Enable texture mapping
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        // Set the view matrix. This matrix can be said to represent the camera position.
        // NOTE: In OpenGL 1, a ModelView matrix is used, which is a combination of a model and
        // view matrix. In OpenGL 2, we can keep track of these matrices separately if we choose.
        Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, -0.5f, 0f, 0f, -5f, 0f, 1f, 0f);

        final String vertexShader = getVertexShaderSource();
        final String fragmentShader = getFragmentShaderSource();

        final int vertexShaderHandle = ShaderProgramFactory.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        final int fragmentShaderHandle = ShaderProgramFactory.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        programHandle = ShaderProgramFactory.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle,
                new String[]{"a_Position", "a_Color", "a_Normal", "a_TexCoordinate"});

        final String pointVertexShader = RawResourceReader.readText(context, R.raw.point_vertex_shader);
        final String pointFragmentShader = RawResourceReader.readText(context, R.raw.point_fragment_shader);

        final int pointVertexShaderHandle = ShaderProgramFactory.compileShader(GLES20.GL_VERTEX_SHADER, pointVertexShader);
        final int pointFragmentShaderHandle = ShaderProgramFactory.compileShader(GLES20.GL_FRAGMENT_SHADER, pointFragmentShader);
        pointProgramHandle = ShaderProgramFactory.createAndLinkProgram(pointVertexShaderHandle, pointFragmentShaderHandle,
                new String[]{"a_Position"});

        // Left and right start out sharing the default blended texture. The centre uses
        // customCover only if a non-recycled one is held.
        textureIds = new int[3];
        coverIndex = 0;
        Bitmap defaultBtm = resourceProvider.getBitmap(skinSettings.coverBackgroundResId);

        Bitmap planetBtm = resourceProvider.getBitmap(coverResIds[coverIndex]);
        Bitmap blended = CoverArtLoader.overlayBitmap(defaultBtm, planetBtm, 20);
        blendedTexture = TextureLoader.loadTexture(blended);
        textureIds[0] = blendedTexture;
        textureIds[2] = textureIds[0];

        if (customCover != null && !customCover.isRecycled()) {
            textureIds[1] = TextureLoader.loadTexture(customCover);
        } else {
            textureIds[1] = textureIds[0];
        }

        // The bitmaps are recycled right after their textures are loaded, so none of them may be
        // used past this point.
        blended.recycle();
        defaultBtm.recycle();
        planetBtm.recycle();

        noCoverTexture = TextureLoader.loadTexture(resourceProvider.getBitmap(R.drawable.des_no_cover));

        // Must come after textureIds is filled, because each plane takes its texture id at
        // construction.
        createPlanes();
    }

    /**
     * Rebuilds all six planes at their rest poses, discarding any movePlanes offsets. After a slot
     * rotation the carousel therefore snaps back to rest.
     */
    private void createPlanes() {

        CoverPlane currentPlane = new CoverPlane(centerX, centerY, frontZ, 0.0f, textureIds[1]);
        CoverPlane rightPlane = new CoverPlane(rightX, centerY, sideZ, sideAngle, textureIds[2]);
        CoverPlane leftPlane = new CoverPlane(leftX, centerY, sideZ, sideAngle, textureIds[0]);
        CoverPlane reflectionCoverPlane = new CoverPlane(centerX, -2.1f, frontZ, 0.0f, textureIds[1]);
        CoverPlane reflectionRightPlane = new CoverPlane(rightX, -2.1f, sideZ, sideAngle, textureIds[2]);
        CoverPlane reflectionLeftPlane = new CoverPlane(leftX, -2.1f, sideZ, sideAngle, textureIds[0]);
        planes = new CoverPlane[6];
        planes[0] = leftPlane;
        planes[1] = currentPlane;
        planes[2] = rightPlane;
        planes[3] = reflectionLeftPlane;
        planes[4] = reflectionCoverPlane;
        planes[5] = reflectionRightPlane;
    }

    /**
     * Sizes the GL area from display metrics, not from width and height. Portrait: full width by
     * height minus status bar minus 277*scale. Landscape: width minus 306*scale by height minus
     * status bar. Example: portrait 1080x1920, scale 3, status bar 72 gives 1080x1017, visibleSize
     * 1017, widthScalar about 0.942.
     */
    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {

        displayMetrics = new DisplayMetrics();
        displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        Log.e("ASTROPLAYER", "WH: " + width + ";" + height);
        boolean portrait = screenWidth < screenHeight;
        int furnitureHeight = (int) ((portrait ? 277 : 306) * ScreenUtils.scale);
        int glWidth = portrait ? screenWidth : screenWidth - furnitureHeight;
        int glHeight = portrait ? screenHeight - ScreenUtils.getStatusBarHeight(MainActivity.instance) - furnitureHeight : screenHeight - ScreenUtils.getStatusBarHeight(MainActivity.instance);


        float widthDivisor = 1.04f;
        float heightDivisor = 1.04f;


        float widthScalar = 1.0f;
        float heightScalar = 1.0f;
        if (glWidth <= glHeight) {
            heightScalar = heightScalar * glWidth / (float) glHeight;
            visibleSize = (float) glWidth;


        } else {
            widthScalar = widthScalar * glHeight / (float) glWidth;
            visibleSize = (float) glHeight;
        }

        // Restore the unscaled coordinates first, so each call scales from the template.
        for (int i = 0; i < sideVertexCoords.length; i++)
            sideVertexCoords[i] = baseVertexCoords[i];

        // Steps over x and y of each vertex and leaves z alone. The longer viewport axis is shrunk
        // by the aspect ratio, so the symmetric frustum still shows the cover square.
        for (int i = 0; i < sideVertexCoords.length; i += 3) {
            sideVertexCoords[i] *= widthScalar;
            sideVertexCoords[i + 1] *= heightScalar;
        }
        // Contents changed, so a fresh direct buffer is built from them.
        sideVertexBuffer = ByteBuffer.allocateDirect(sideVertexCoords.length
                * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        sideVertexBuffer.put(sideVertexCoords).position(0);
        // Set the OpenGL viewport to the area left for the covers.
        GLES20.glViewport(0, 0, glWidth, glHeight);

        angleScale = 45.0f / visibleSize;
        offsetScale = 6f / visibleSize;

        // Create a perspective projection matrix.
        final float left = -1.04f;
        final float right = widthDivisor;
        final float bottom = -1.04f;
        final float top = heightDivisor;
        final float near = 1.0f;
        final float far = 10.0f;
        // Near plane at 1 with half-extent 1.04. The centre cover's face is at z=-1.525, 1.025
        // from the eye, so its 1.03 half-width projects to about 1.005 of the 1.04 half-extent
        // (about 97%) along the shorter side. The background face at distance 5 stays inside
        // far=10.
        Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    /**
     * Per frame: upload staged bitmaps, rotate slots if a side plane has crossed the centre, draw
     * centre, left and right, each followed by its reflection, and finally the background quad.
     */
    @Override
    public void onDrawFrame(GL10 glUnused) {

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Set our per-pixel lighting program.
        GLES20.glUseProgram(programHandle);

        // Upload cover bitmaps handed over by the setters.
        for (int i = 0; i < pendingFlags.length; i++) {
            if (pendingFlags[i]) {
                try {
                    int oldTextureId = textureIds[i];
                    textureIds[i] = TextureLoader.loadTexture(pendingBitmaps[i]);
                    releaseTexture(oldTextureId, i);
                    texturesDirty = true;
                    if (i == 1) {
                        if (customCover != null)
                            customCover.recycle();
                        if (pendingBitmaps[i] == null)
                            continue;
                        customCover = Bitmap.createBitmap(pendingBitmaps[i]);
                    }
                } catch (Exception ex) {
                    // After a failure, the bitmap is still recycled and the flag cleared, so the
                    // same bitmap is not retried next frame.
                    ExceptionReporter.handleException(ex);
                }
                pendingBitmaps[i].recycle();
                pendingFlags[i] = false;
            }
        }


        // Locations are looked up every frame from the current program, so they stay valid after
        // the surface is recreated.
        mvpHandle = GLES20.glGetUniformLocation(programHandle, "u_MVPMatrix");
        mvHandle = GLES20.glGetUniformLocation(programHandle, "u_MVMatrix");
        textureHandle = GLES20.glGetUniformLocation(programHandle, "u_Texture");
        positionHandle = GLES20.glGetAttribLocation(programHandle, "a_Position");
        colorHandle = GLES20.glGetAttribLocation(programHandle, "a_Color");
        normalHandle = GLES20.glGetAttribLocation(programHandle, "a_Normal");
        texCoordHandle = GLES20.glGetAttribLocation(programHandle, "a_TexCoordinate");


        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(textureHandle, 0);


        // Example: movePlanes with a total turnOffset just over +6 moves the left plane from -6
        // past 0, and the carousel steps back. Each step rebuilds planes at rest, so the second
        // test sees fresh positions.
        if (planes[0].x > .0f) {
            showPreviousCover();
        }

        if (planes[2].x < .0f) {
            showNextCover();
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);


        // Model matrix = translate, then turn about y. The reflection below reuses the front
        // plane's x, z and angle with its reflection's y.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, planes[1].x, planes[1].y, planes[1].z);
        Matrix.rotateM(modelMatrix, 0, planes[1].angle, 0.0f, 1.0f, 0.0f);
        drawPlane(false);

        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, planes[1].x, planes[4].y, planes[1].z);
        Matrix.rotateM(modelMatrix, 0, planes[1].angle, 0.0f, 1.0f, 0.0f);
        drawPlane(true);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);


        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, planes[0].x, planes[0].y, planes[0].z);
        Matrix.rotateM(modelMatrix, 0, planes[0].angle, 0.0f, 1.0f, 0.0f);
        drawPlane(false);

        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, planes[0].x, planes[3].y, planes[0].z);
        Matrix.rotateM(modelMatrix, 0, planes[0].angle, 0.0f, 1.0f, 0.0f);
        drawPlane(true);


        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[2]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, planes[2].x, planes[2].y, planes[2].z);
        // Turning about -y means the same positive sideAngle turns the right cover the opposite
        // way to the left one, mirroring it.
        Matrix.rotateM(modelMatrix, 0, planes[2].angle, 0.0f, -1.0f, 0.0f);
        drawPlane(false);

        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, planes[2].x, planes[5].y, planes[2].z);
        Matrix.rotateM(modelMatrix, 0, planes[2].angle, 0.0f, -1.0f, 0.0f);
        drawPlane(true);

        // Background quad: 12x12 units with its face at z=-5.5, using the all-zero-alpha colours.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, noCoverTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, noCoverX, 0.0f, -6.5f);
        Matrix.rotateM(modelMatrix, 0, noCoverAngle, 0.0f, -1.0f, 0.0f);
        drawCenterQuad();

    }


    /**
     * Deletes a texture that has left the given slot, unless it is shared or still in use.
     */
    private void releaseTexture(int id, int slot) {
        if (id == blendedTexture || id == noCoverTexture)
            return;
        for (int j = 0; j < textureIds.length; j++) {
            if (j != slot && textureIds[j] == id)
                return;
        }
        GLES20.glDeleteTextures(1, new int[]{id}, 0);
    }

    /**
     * Same steps as drawPlane, but with the large quad's vertices and unflipped texture
     * coordinates.
     */
    private void drawCenterQuad() {
        // Pass in the position information
        quadVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, positionComponents, GLES20.GL_FLOAT, false,
                0, quadVertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);

        // Pass in the color information
        quadColorBuffer.position(0);
        GLES20.glVertexAttribPointer(colorHandle, colorChannels, GLES20.GL_FLOAT, false,
                0, quadColorBuffer);
        GLES20.glEnableVertexAttribArray(colorHandle);

        // Pass in the normal information
        normalBuffer.position(0);
        GLES20.glVertexAttribPointer(normalHandle, normalComponents, GLES20.GL_FLOAT, false,
                0, normalBuffer);
        GLES20.glEnableVertexAttribArray(normalHandle);

        // Pass in the texture information

        quadTexCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, texCoordComponents, GLES20.GL_FLOAT, false,
                0, quadTexCoordBuffer);

        GLES20.glEnableVertexAttribArray(texCoordHandle);


        // view*model is sent as the modelview matrix before the projection is folded in.
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        GLES20.glUniformMatrix4fv(mvHandle, 1, false, mvpMatrix, 0);

        // This multiplies the view matrix by the projection matrix, and stores
        // the result in the MVP matrix (which currently contains model * view).
        System.arraycopy(mvpMatrix, 0, tempMatrix, 0, 16);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, tempMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);

        // The buffers hold 6 vertices.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }

    /**
     * reflection picks the fading alpha and vertically flipped texture coordinates; the geometry
     * stays the same.
     */
    private void drawPlane(boolean reflection) {
        // Pass in the position information
        sideVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, positionComponents, GLES20.GL_FLOAT, false,
                0, sideVertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);

        // Pass in the color information

        if (!reflection) {
            quadColorBuffer.position(0);
            GLES20.glVertexAttribPointer(colorHandle, colorChannels, GLES20.GL_FLOAT, false,
                    0, quadColorBuffer);
        } else {
            highlightColorBuffer.position(0);
            GLES20.glVertexAttribPointer(colorHandle, colorChannels, GLES20.GL_FLOAT, false,
                    0, highlightColorBuffer);
        }
        GLES20.glEnableVertexAttribArray(colorHandle);

        // Pass in the normal information
        normalBuffer.position(0);
        GLES20.glVertexAttribPointer(normalHandle, normalComponents, GLES20.GL_FLOAT, false,
                0, normalBuffer);
        GLES20.glEnableVertexAttribArray(normalHandle);

        // Pass in the texture information


        if (!reflection) {
            quadTexCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(texCoordHandle, texCoordComponents, GLES20.GL_FLOAT, false,
                    0, quadTexCoordBuffer);
        } else {
            highlightTexCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(texCoordHandle, texCoordComponents, GLES20.GL_FLOAT, false,
                    0, highlightTexCoordBuffer);
        }
        GLES20.glEnableVertexAttribArray(texCoordHandle);


        Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        GLES20.glUniformMatrix4fv(mvHandle, 1, false, mvpMatrix, 0);

        // This multiplies the view matrix by the projection matrix, and stores
        // the result in the MVP matrix (which currently contains model * view).
        System.arraycopy(mvpMatrix, 0, tempMatrix, 0, 16);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, tempMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }


    /**
     * Shifts slots left: centre to left, right to centre, default texture into right. Then it
     * rebuilds planes at rest and calls PlayerController.next(false) on a new thread, with idle
     * false until that returns.
     */
    public void showNextCover() {
        if (rotationTimer == null)
            rotationTimer = new Timer();

        textureIds[0] = textureIds[1];
        textureIds[1] = textureIds[2];
        textureIds[2] = blendedTexture;

        coverIndex = nextIndex(coverIndex, coverResIds);
        createPlanes();
        idle = false;
        new Thread(new NextCoverTask(this)).start();

    }

    /**
     * Mirror of showNextCover: centre to right, left to centre, default into left, then
     * PlayerController.prev(true) on a new thread.
     */
    public void showPreviousCover() {
        if (rotationTimer == null)
            rotationTimer = new Timer();

        textureIds[2] = textureIds[1];
        textureIds[1] = textureIds[0];
        textureIds[0] = blendedTexture;
        coverIndex = previousIndex(coverIndex, coverResIds);
        createPlanes();
        idle = false;
        new Thread(new PreviousCoverTask(this)).start();

    }


    /**
     * Wraps the last index to 0. An index past the end is logged and also returns 0.
     */
    private int nextIndex(int i, int[] ia) {
        if (i < ia.length - 1)
            return i + 1;
        else if (i == ia.length - 1)
            return 0;
        else
            Log.e("ASTROPLAYER", "IMAGE ARRAY OUT OF BOUNDS (NEXT)");
        return 0;
    }

    /**
     * Wraps 0 to the last index. A negative index is logged and returns 0.
     */
    private int previousIndex(int i, int[] ia) {
        if (i > 0)
            return i - 1;
        else if (i == 0)
            return ia.length - 1;
        else
            Log.e("ASTROPLAYER", "IMAGE ARRAY OUT OF BOUNDS (PREV)");
        return 0;
    }

    /**
     * Does no GL work: it blends the bitmap onto the cached background and stages it for slot 1,
     * to be uploaded on the next onDrawFrame.
     */
    public void setCenterCoverBitmap(Bitmap bitmap) {
        if (defaultCover == null || defaultCover.isRecycled())
            defaultCover = resourceProvider.getBitmap(skinSettings.coverBackgroundResId);

        Bitmap blended = CoverArtLoader.overlayBitmap(defaultCover, bitmap, 20);
        pendingIndex = 1;
        pendingBitmaps[pendingIndex] = blended;
        pendingFlags[1] = true;


    }

    /**
     * Same as setCenterCoverBitmap for any slot. coverPlane must be 0 to 2, or the array store
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setCoverBitmap(Bitmap bitmap, int coverPlane) {
        if (defaultCover == null || defaultCover.isRecycled())
            defaultCover = resourceProvider.getBitmap(skinSettings.coverBackgroundResId);

        Bitmap blended = CoverArtLoader.overlayBitmap(defaultCover, bitmap, 20);
        pendingIndex = coverPlane;
        pendingBitmaps[pendingIndex] = blended;
        pendingFlags[coverPlane] = true;


    }

    /**
     * Restores only planes 0 to 2. Reflections contribute just their y, which nothing here
     * changes.
     */
    public void resetPlanes() {
        planes[2].angle = sideAngle;
        planes[0].angle = sideAngle;

        planes[1].angle = 0.0f;

        planes[2].x = rightX;
        planes[0].x = leftX;

        planes[1].x = centerX;

        planes[2].z = sideZ;
        planes[0].z = sideZ;

        planes[1].z = frontZ;

    }

    /**
     * Example: movePlanes(45, 6, 2) gives the left plane x 0, z -2.525, angle 0, the exact centre
     * pose. The centre gets x 6, z -4.525, angle -45 about +y, matching the right pose. Sides and
     * centre move along z in opposite directions.
     */
    public void movePlanes(float angleOffset, float turnOffset, float forwardOffset) {
        planes[2].angle += angleOffset;
        planes[0].angle -= angleOffset;
        planes[1].angle -= angleOffset;

        planes[2].x += turnOffset;
        planes[0].x += turnOffset;
        planes[1].x += turnOffset;

        planes[2].z += forwardOffset;
        planes[0].z += forwardOffset;
        planes[1].z += -forwardOffset;

    }
}
