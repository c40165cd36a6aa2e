/*
 * Draws a textured dial and a pointer overlay with OpenGL ES 2.0 for the circular seek view, while
 * also being a SeekBar so the seek view and its listener can use its max and progress. The
 * constructor fills direct float buffers once. onSurfaceCreated compiles the shader program and
 * loads both textures, and onSurfaceChanged fixes a viewport and an orthographic projection.
 * onDrawFrame then draws the dial turned by the rotation field and the pointer in front of it. The
 * view, model, projection and scratch matrices are shared fields that both draw helpers reuse on
 * every frame.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.widget.SeekBar;

import com.bridenex.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Within this code it is never added to a layout; CircularSeekView passes it to GLSurfaceView as
 * the renderer and reads its SeekBar max and progress.
 */
public class CircularProgressRenderer extends SeekBar implements GLSurfaceView.Renderer {

	/**
	 * Shader attribute and uniform handles, looked up again at the start of every onDrawFrame.
	 */
	private int positionLocation;
	private int colorLocation;
	private int normalLocation;
	private int texCoordLocation;

	private int textureLocation;

	/**
	 * GL texture names: index 0 is the dial image from the current skin, index 1 the pointer image
	 * for the orientation; refilled each time the surface is created.
	 */
	public int[] textures;
	
	private int mvMatrixLocation;
	
	private int mvpMatrixLocation;
	
	private int programId;
	
	private final Context context;

	/**
	 * Column-major 4x4 matrices; resultMatrix holds view*model and then projection*view*model in
	 * turn, with tempMatrix as the separate copy that the second multiply reads from.
	 */
	private float[] modelMatrix = new float[16];
	private float[] viewMatrix = new float[16];
	private float[] projectionMatrix = new float[16];
	private float[] resultMatrix = new float[16];
	private float[] tempMatrix = new float[16];

	/**
	 * Built once in the constructor and rewound before each use; backgroundVertices feeds the
	 * pointer quad and dialVertices the dial.
	 */
	private final FloatBuffer backgroundVertices;
	private final FloatBuffer dialVertices;
	private final FloatBuffer outerVertices;
	private final FloatBuffer dialColors;
	private final FloatBuffer pointerColors;
	private final FloatBuffer normals;
	private final FloatBuffer dialTexCoords;
	private final FloatBuffer pointerTexCoords;

	/**
	 * Floats per vertex for each attribute, passed as the size argument of glVertexAttribPointer.
	 */
	private final int colorComponents = 4;
	private final int positionComponents = 3;
	private final int fillComponents = 4;
	private final int normalComponents = 3;
	private final int texCoordComponents = 2;

	/**
	 * Selects the pointer texture, the viewport size, the projection angle and the dial's offset.
	 */
	private boolean landscape = false;
	
	/**
	 * Dial angle in degrees, read on every onDrawFrame; it is public, so it can be set directly as
	 * well as through setDialRotation.
	 */
	public float rotation;
	
	/**
	 * Applied in onSurfaceCreated with alpha 0, so the cleared surface is fully transparent.
	 */
	float clearRed = 0.0f;
	float clearGreen = 0.0f;
	float clearBlue = 0.0f;

	public CircularProgressRenderer(final Context context, boolean landscape) {
		super(context);
    	this.context = context;
    	this.landscape = landscape;

    	// Define points for a background square.
    	final float[] backgroundPositionData = {
    			-1.0f, 1.0f,
    			1.0f, -1.0f,
    			-1.0f, 1.0f,
    			1.0f, 1.0f,
    			1.0f, -1.0f,
    			-1.0f, 1.0f,
    			1.0f, -1.0f,
    			1.0f, 1.0f,
    			1.0f, 1.0f
    	};

    	final float[] dialPositionData;

    	if(!landscape){
	    	// wheel
	    	dialPositionData = new float[] {
	    			-0.99f, 1.0f,
	    			1.0f, -0.99f,
	    			-1.0f, 1.0f,
	    			0.99f, 1.0f,
	    			1.0f, -0.99f,
	    			-1.0f, 1.0f,
	    			0.99f, -1.0f,
	    			1.0f, 0.99f,
	    			1.0f, 1.0f
	    	};
    	} else {
    		dialPositionData = new float[] {
	    			-0.99f, 1.0f,
	    			1.0f, -0.99f,
	    			-1.0f, 1.0f,
	    			0.99f, 1.0f,
	    			1.0f, -0.99f,
	    			-1.0f, 1.0f,
	    			0.99f, -1.0f,
	    			1.0f, 0.99f,
	    			1.0f, 1.0f
	    	};
    	}

    	// Define points for an outer square.
    	final float[] positionData = {
    			-5.0f, 5.0f, 1.0f,
    			-5.0f, -5.0f, 1.0f,
    			5.0f, 5.0f, 1.0f,
    			-5.0f, -5.0f, 1.0f,
    			5.0f, -5.0f, 1.0f,
    			5.0f, 5.0f, 1.0f,
    	};

    	// R, G, B, A
    	final float[] dialColorData = {
    			1.0f, 1.0f, 1.0f, 0.0f,
    			1.0f, 1.0f, 1.0f, 0.0f,
    			1.0f, 1.0f, 1.0f, 0.0f,
    			1.0f, 1.0f, 1.0f, 0.0f,
    			1.0f, 1.0f, 1.0f, 0.0f,
    			1.0f, 1.0f, 1.0f, 0.0f,
    	};

    	// R, G, B, A
    	final float[] pointerColorData = {
    			1.0f, 1.0f, 1.0f, 0.0f,
    			1.0f, 1.0f, 1.0f, 1.0f,
    			1.0f, 1.0f, 1.0f, 0.0f,
    			1.0f, 1.0f, 1.0f, 1.0f,
    			1.0f, 1.0f, 1.0f, 1.0f,
    			1.0f, 1.0f, 1.0f, 0.0f,
    	};

    	final float[] normalData = {		
    			0.0f, 0.0f, 1.0f,							
    			0.0f, 0.0f, 1.0f,						
    			0.0f, 0.0f, 1.0f,						
    			0.0f, 0.0f, 1.0f,
    			0.0f, 0.0f, 1.0f,
    			0.0f, 0.0f, 1.0f
    	};

    	// texture maps for dial
    	final float[] dialTexCoordData = { 
    			0.0f, 0.0f,
    			0.0f, 1.0f,
    			1.0f, 0.0f,
    			0.0f, 1.0f,
    			1.0f, 1.0f,
    			1.0f, 0.0f,
    	};

    	// texture maps for pointer
    	final float[] pointerTexCoordData = { 
    			0.0f, 1.0f,
    			0.0f, 0.0f,
    			1.0f, 1.0f,
    			0.0f, 0.0f,
    			1.0f, 0.0f,
    			1.0f, 1.0f,
    	};

    	// Initialize the buffers.
    	if(!landscape){
	    	// Each buffer takes 4 bytes per float in native byte order because GL reads the memory
	    	// directly; position(0) after put rewinds it so the pointer calls start at the first
	    	// vertex.
	    	backgroundVertices = ByteBuffer.allocateDirect(backgroundPositionData.length * 4)
	    			.order(ByteOrder.nativeOrder()).asFloatBuffer();
	    	backgroundVertices.put(backgroundPositionData).position(0);
	    	
	    	dialVertices = ByteBuffer.allocateDirect(dialPositionData.length * 4)
					.order(ByteOrder.nativeOrder()).asFloatBuffer();
			dialVertices.put(dialPositionData).position(0);
	    	
    	} else {
	    	backgroundVertices = ByteBuffer.allocateDirect(backgroundPositionData.length * 4)
	    			.order(ByteOrder.nativeOrder()).asFloatBuffer();
	    	backgroundVertices.put(backgroundPositionData).position(0);
	    	
	    	dialVertices = ByteBuffer.allocateDirect(dialPositionData.length * 4)
	    			.order(ByteOrder.nativeOrder()).asFloatBuffer();
	    	dialVertices.put(dialPositionData).position(0);
    	}
    	
    	// Eighteen floats, read as six xyz vertices at z=1.
    	outerVertices = ByteBuffer.allocateDirect(positionData.length * 4)
    			.order(ByteOrder.nativeOrder()).asFloatBuffer();
    	outerVertices.put(positionData).position(0);
    	
    	dialColors = ByteBuffer.allocateDirect(dialColorData.length * 4)
    			.order(ByteOrder.nativeOrder()).asFloatBuffer();
    	dialColors.put(dialColorData).position(0);
    	
    	pointerColors = ByteBuffer.allocateDirect(pointerColorData.length * 4)
    			.order(ByteOrder.nativeOrder()).asFloatBuffer();
    	pointerColors.put(pointerColorData).position(0);

    	normals = ByteBuffer.allocateDirect(normalData.length * 4)
    			.order(ByteOrder.nativeOrder()).asFloatBuffer();
    	normals.put(normalData).position(0);

    	dialTexCoords = ByteBuffer.allocateDirect(dialTexCoordData.length * 4)
    			.order(ByteOrder.nativeOrder()).asFloatBuffer();
    	dialTexCoords.put(dialTexCoordData).position(0);
    	
    	pointerTexCoords = ByteBuffer.allocateDirect(pointerTexCoordData.length * 4)
    			.order(ByteOrder.nativeOrder()).asFloatBuffer();
    	pointerTexCoords.put(pointerTexCoordData).position(0);
	}

    /**
     * Both shader sources are read from raw resources; they are protected so a subclass can supply
     * other shaders.
     */
    protected String getVertexShader() {
        return RawResourceReader.readText(context, R.raw.per_pixel_vertex_shader_progressbar);
    }

    protected String getFragmentShader() {
    		return RawResourceReader.readText(context, R.raw.per_pixel_fragment_shader_progressbar);
    }

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {

		 // Set the background clear color.
		GLES20.glClearColor(clearRed, clearGreen, clearBlue, 0.0f);
		
		 // Use culling to remove back faces.
		GLES20.glEnable(GLES20.GL_CULL_FACE);

		 // Enable depth testing
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);

		// Enable Texture Mapping
		GLES20.glEnable(GLES20.GL_TEXTURE_2D);

        // The eye is at z=-0.5 looking toward z=-10 with y up, so the view matrix only shifts z by
        // +0.5: the dial at z=-10 ends up 9.5 units away and the pointer at z=-4 ends up 3.5 units
        // away, both between near 1 and far 50.
        Matrix.setLookAtM(viewMatrix, 0,
        		0.0f, 0.0f, -0.5f,
				0.0f, 0.0f, -10.0f,
        		0.0f, 1.0f, 0.0f);

        final String vertexShader = getVertexShader();
        final String fragmentShader = getFragmentShader();

        final int vertexShaderHandle = ShaderProgramFactory.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        final int fragmentShaderHandle = ShaderProgramFactory.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        // These attribute names match the ones looked up in onDrawFrame.
        programId = ShaderProgramFactory.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle,
            new String[] {"a_Position",  "a_Color", "a_Normal", "a_TexCoordinate"});        

		// Load the textures
		textures = new int[2];
		// Textures are created here because a new EGL context starts without the earlier GL
		// objects; textures[0] follows the current skin.
		final SkinResources skinResources = SkinResources.getInstance(context);
		textures[0] = TextureLoader.loadTexture(BitmapFactory.decodeResource(context.getResources(), skinResources.progressTexture));

		if(!landscape) {
			textures[1] = TextureLoader.loadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.stub_progress_portret));
		} else {
			textures[1] = TextureLoader.loadTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.stub_progress_landscape));
		}
	}

	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
		// width becomes the x offset that right-aligns the fixed-size viewport: a portrait surface
		// 1080 px wide gives 1080-480=600, so drawing covers x 600..1080. A surface narrower than
		// the target gives a negative offset.
		width = getViewportOffset(width);
		int targetWidth = 0;
		int targetHeight = 0;

		float orthoTan = 0.0f;

		// Fixed viewport sizes in pixels and full projection angles in degrees for each
		// orientation.
		if (landscape) {
			targetWidth = 800;
			targetHeight = 442;
			orthoTan = 103.0f;
		}
		else {
			targetWidth = 480;
			targetHeight = 762;
			orthoTan = 130.0f;
		}

		// Set the OpenGL viewport to a fixed size, shifted by the offset.
		GLES20.glViewport(width, 0, targetWidth, targetHeight);

		// Create an orthographic projection matrix scaled by the aspect ratio.
		final float ratio = (float) targetWidth / targetHeight;
		final float near = 1.0f;
		final float far = 50;
		final float nearMinus = 1.0f;
		// orthoTan is a full angle in degrees, so orthoTan*PI/360 is half of it in radians.
		// Portrait gives tan(65°)≈2.1445 and, with ratio 480/762≈0.630, a horizontal extent of
		// ±1.351; landscape gives tan(51.5°)≈1.257 and ±2.276 with ratio 800/442.
		final float ORTHO_TAN = (float) Math.tan(orthoTan * Math.PI / 360) * near; 
		
        // An orthographic projection does not scale by depth, so the z translations in onDrawFrame
        // only set depth order, not size.
        Matrix.orthoM(projectionMatrix, 0, -ORTHO_TAN*ratio, ORTHO_TAN*ratio, -ORTHO_TAN, ORTHO_TAN, nearMinus, far);

	}

	/**
	 * Target widths here must match those in onSurfaceChanged, or the viewport will not line up
	 * with the right edge.
	 */
	private int getViewportOffset(int width) {
		return landscape ? width - 800 : width - 480;
	}

	@Override
	public void onDrawFrame(GL10 glUnused) {
		// Clear the rendering surface.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// Locations are fetched after glUseProgram on every frame, so they always belong to the
		// program made in the latest onSurfaceCreated.
		GLES20.glUseProgram(programId);

		mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "u_MVPMatrix");
		mvMatrixLocation = GLES20.glGetUniformLocation(programId, "u_MVMatrix");
		textureLocation = GLES20.glGetUniformLocation(programId, "u_Texture");
        positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        colorLocation = GLES20.glGetAttribLocation(programId, "a_Color");
        normalLocation = GLES20.glGetAttribLocation(programId, "a_Normal");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_TexCoordinate");

		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i(textureLocation, 0);

		// draw the dial
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		// The model matrix is rebuilt from identity for each object; translating before rotating
		// makes the dial spin about its own centre at the moved position.
		Matrix.setIdentityM(modelMatrix, 0);

		if(!landscape)
			Matrix.translateM(modelMatrix, 0, -0.01f, -0.88f, -10.0f);
		else
			Matrix.translateM(modelMatrix, 0, 1.1f, 0.0f, -10.0f);

        // The axis is -z, which reverses the turning sense compared with a +z axis.
        Matrix.rotateM(modelMatrix, 0, rotation, 0.0f, 0.0f, -1.0f);
		drawDial();

		// draw the pointer
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
		// The pointer takes no rotation and sits at z=-4, nearer the eye than the dial at z=-10.
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, 0.0f, -0.3f, -4.0f);
		// false selects the dial colours and dial texture coordinates for the pointer quad.
		drawIndicator(false);

	}
    
	/**
	 * Binds the dial's position, colour, normal and texture-coordinate buffers, uploads the MV and
	 * MVP matrices and draws six vertices; dialVertices holds 18 floats, read as six
	 * three-component positions.
	 */
	private void drawDial(){
        // Pass in the position information
        dialVertices.position(0);
        GLES20.glVertexAttribPointer(positionLocation, positionComponents, GLES20.GL_FLOAT, false, 
        		0, dialVertices);
        GLES20.glEnableVertexAttribArray(positionLocation);

        // Pass in the color information
        dialColors.position(0);
        GLES20.glVertexAttribPointer(colorLocation, colorComponents, GLES20.GL_FLOAT, false, 
        		0, dialColors);
        GLES20.glEnableVertexAttribArray(colorLocation);

        // Pass in the normal information
        normals.position(0);
        GLES20.glVertexAttribPointer(normalLocation, normalComponents, GLES20.GL_FLOAT, false, 
        		0, normals);
 
        GLES20.glEnableVertexAttribArray(normalLocation);

        // Pass in the texture information
        dialTexCoords.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, texCoordComponents, GLES20.GL_FLOAT, false, 
        		0, dialTexCoords);
 
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        // Because the view is a plain z shift, view*model only moves the model 0.5 further along
        // z.
        Matrix.multiplyMM(resultMatrix, 0,  viewMatrix, 0,  modelMatrix, 0);   
        GLES20.glUniformMatrix4fv(mvMatrixLocation, 1, false, resultMatrix, 0);     
        
        // Multiplying a copy of view*model into resultMatrix gives projection*view*model for the MVP uniform.
        System.arraycopy(resultMatrix, 0, tempMatrix, 0, 16);
        // Matrix.multiplyMM needs a result array that does not overlap its operands, so view*model
        // is read from tempMatrix.
        Matrix.multiplyMM(resultMatrix, 0,  projectionMatrix, 0,  tempMatrix, 0);  
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, resultMatrix, 0);     
        
        // Six vertices are drawn as GL_TRIANGLES.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
	}
	
	/**
	 * Follows the same steps as drawDial but takes its positions from backgroundVertices. true
	 * switches to pointerColors and pointerTexCoords, whose alpha alternates between 0 and 1 and
	 * whose v coordinates are flipped against the dial mapping.
	 */
	private void drawIndicator(boolean usePointerColor){
		// Pass in the position information
        backgroundVertices.position(0);        
        GLES20.glVertexAttribPointer(positionLocation, positionComponents, GLES20.GL_FLOAT, false, 0, backgroundVertices);
 
        GLES20.glEnableVertexAttribArray(positionLocation);  
        
        // Pass in the color information
        
        if(!usePointerColor){
	        dialColors.position(0);        
	        GLES20.glVertexAttribPointer(colorLocation, colorComponents, GLES20.GL_FLOAT, false, 0, dialColors);
        } else {
        	pointerColors.position(0);        
	        GLES20.glVertexAttribPointer(colorLocation, colorComponents, GLES20.GL_FLOAT, false, 0, pointerColors);
        }
        
        GLES20.glEnableVertexAttribArray(colorLocation);
        
        // Pass in the normal information
        normals.position(0);        
        GLES20.glVertexAttribPointer(normalLocation, normalComponents, GLES20.GL_FLOAT, false,  
        		0, normals);
 
        GLES20.glEnableVertexAttribArray(normalLocation);
 
        // Pass in the texture information
        if(!usePointerColor){
        	dialTexCoords.position(0);        
	        GLES20.glVertexAttribPointer(texCoordLocation, texCoordComponents, GLES20.GL_FLOAT, false, 
	        		0, dialTexCoords);
        } else {
        	pointerTexCoords.position(0);        
	        GLES20.glVertexAttribPointer(texCoordLocation, texCoordComponents, GLES20.GL_FLOAT, false, 
	        		0, pointerTexCoords);
        }
        
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        // This multiplies the view matrix by the model matrix, and stores the result in the result matrix
        // (which then contains model * view).
        Matrix.multiplyMM(resultMatrix, 0, viewMatrix, 0, modelMatrix, 0);   
        
        // Pass in the modelview matrix.
        GLES20.glUniformMatrix4fv(mvMatrixLocation, 1, false, resultMatrix, 0);                 
 
        // This multiplies the modelview matrix by the projection matrix, and stores the result in the result matrix
        // (which now contains model * view * projection).
        System.arraycopy(resultMatrix, 0, tempMatrix, 0, 16);
        // Reads from tempMatrix because of the same non-overlap rule as in drawDial.
        Matrix.multiplyMM(resultMatrix, 0, projectionMatrix, 0, tempMatrix, 0);
 
        // Pass in the combined matrix.
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, resultMatrix, 0);       
        
        // Draw the indicator.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
	}
	
	/**
	 * Only stores the angle; a render request is still needed for it to show, as setProgress in
	 * the seek view does.
	 */
	public void setDialRotation(float r) {
		this.rotation = r;
	}

}
