/*
 * Builds an M3G mesh from resources under /models/<name>/: short vertex positions scaled by
 * postScale, byte normals, short texture coordinates and triangle-strip lengths. It adds one
 * textured, lit, back-face-culled appearance taken from /textures/<name>.png. The extents come
 * from the same transformed vertices that fill the vertex buffer. openConnection is a separate
 * static helper that opens HTTP connections.
 */
package game;

import app.com.taltavik.platform.Image2;
import app.com.taltavik.platform.ResourceLoader;
import java.io.IOException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public class Model3D {

	public VertexBuffer vertexBuffer;
	public IndexBuffer indexBuffer;
	public Appearance[] appearances;
	
	/** Extents of this model **/
	public float[] extents;

	public Model3D(String name, Image2[] bitmapTextures, Appearance[] retrieved, float[] offset, float[] postScale, float[] postRotate, boolean streamBitmaps) {
		
		float[] zeroVec = VectorMath.makeVector(0f, 0f, 0f);
		
		// A null scale means unit scale, so the vertices keep their stored size.
		if (postScale == null)
			postScale = VectorMath.makeVector(1f, 1f, 1f);
		
		// Setup geometry
		float[] texScale = VectorMath.makeVector(1f, 1f, 1f);
		
		// PERFORM ALL TRANSFORMS HERE :) THATS ONCE PER MODEL RATHER THAN EVERY FRAME
		short[] verticesOrig = loadVertices("/models/" + name + "/");
		short[] verticesNew = VectorMath.offsetVertices(verticesOrig, zeroVec);
		short[] verticesNewAgain = VectorMath.scaleVertices(verticesNew, postScale);
		
		// Extents are taken after scaling, so they match the size that is rendered.
		this.extents = VectorMath.computeExtents(verticesNewAgain);
		
		// The vertices are read and transformed a second time to fill the buffer.
		verticesNew = loadVertices("/models/" + name + "/");
		verticesNew = VectorMath.offsetVertices(verticesNew, zeroVec);
		verticesNew = VectorMath.scaleVertices(verticesNew, postScale);

		// Each vertex has three 2-byte components, so the vertex count is the array length divided
		// by 3.
		VertexArray positionData = new VertexArray(verticesNew.length / 3, 3, 2);
		positionData.set(0, verticesNew.length / 3, verticesNew);

		byte[] normals = ResourceLoader.loadByteArray("/models/" + name + "/normals.dat");
		// Each normal is three signed bytes, one per axis.
		VertexArray normalData = new VertexArray(normals.length / 3, 3, 1);
		normalData.set(0, normals.length / 3, normals);
		
		short[] texCoords  = loadTexCoords("/models/" + name + "/");
		texCoords = VectorMath.scaleVertices(texCoords, texScale);
		
		VertexArray textureData = new VertexArray(texCoords.length / 2, 2, 2);
		textureData.set(0, texCoords.length / 2, texCoords);
	
		vertexBuffer = new VertexBuffer();
		float[] positionBias = {1f / 255f, 1f / 255f, 1f / 255f};
		// Each stored short maps to model space as value * 2/255 + 1/255 per axis; for example,
		// 255 becomes about 2.004.
		vertexBuffer.setPositions(positionData, 2f / 255f, positionBias);
		vertexBuffer.setNormals(normalData);
		// The 1/255 scale maps the 0 to 255 coordinates from loadTexCoords into 0 to 1; for
		// example, 200 becomes about 0.78.
		vertexBuffer.setTexCoords(0, textureData, 1f / 255f, null);

		// Triangle strips of the model
		indexBuffer = new TriangleStripArray( 0, ResourceLoader.loadIntArray("/models/" + name + "/strip.dat"));

		// The strip array uses implicit indices starting at 0, and strip.dat gives the length of
		// each strip; one appearance covers the whole mesh.
		this.appearances = new Appearance[1];
		
		String imageName = "/textures/" + name + ".png";
		// createAppearance returns null on failure, so this slot can hold null.
		appearances[0] = createAppearance(new Image2(imageName), streamBitmaps);
	}
	
	private short[] loadTexCoords(String directoryName) {
		// Each t becomes 255 - t, so the stored values are expected to lie between 0 and 255; for
		// example, 55 becomes 200.
		short[] texCoords = ResourceLoader.loadShortArray(directoryName + "texture.dat");
			/* Convert OpenGL texture coordinates to M3G coordinates. OpenGL
			* has origin at the lower left corner but M3G has it at the upper
			* left, so we need to flip the t coordinates.
			*/
		for (int i = 1; i < texCoords.length; i += 2)
				texCoords[i] = (short) (255 - texCoords[i]);
	
		return texCoords;
	}
	
	private Appearance createAppearance(Image2 image, boolean streamBitmaps) {
		try {
			Image2D img2D = null;
			
			// When streaming, the pixels are copied through Image2.toBytes into an empty RGB
			// image; otherwise M3G builds the image directly from the platform image.
			if (streamBitmaps) {
				img2D = new Image2D(Image2D.RGB, image.getWidth(), image.getHeight());
				img2D.set(0, 0, image.getWidth(), image.getHeight(), Image2.toBytes(image));
			}
			else {
				img2D = new Image2D(Image2D.RGB, image.image);
			}
			
			Texture2D tex = new Texture2D(img2D);
			// Nearest sampling of the base level only, repeating outside 0 to 1, with the texture
			// colour replacing the incoming colour.
			tex.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
			tex.setWrapping(Texture2D.WRAP_REPEAT, Texture2D.WRAP_REPEAT);
			tex.setBlending(Texture2D.FUNC_REPLACE);

			Appearance app = new Appearance();
			app.setTexture(0, tex);
			
			Material material = new Material();
			material.setColor(Material.AMBIENT, 0xFFFFFFFF);
			material.setColor(Material.EMISSIVE, 0x00000000);
			material.setColor(Material.DIFFUSE, 0xFFA4A4A4);
			material.setColor(Material.SPECULAR, 0x00808080);
			material.setShininess(96.07843F);
			app.setMaterial(material);
			
			PolygonMode pm = new PolygonMode();
			pm.setCulling(PolygonMode.CULL_BACK);
			app.setPolygonMode(pm);

			return app;
			
		} catch (Exception e) {
			
			// Any failure is printed and reported to the caller as a null appearance.
			e.printStackTrace();
			e.printStackTrace();
			
			return null;
		}
	}
	
	private static short[] loadVertices(String directoryName) {
		
		return ResourceLoader.loadShortArray(directoryName + "vertices.dat");
		
	}
	
	/**
	 * Rejects a null or empty URL with IllegalArgumentException before opening. Connector.open can
	 * still throw IOException, and the cast fails for a connection that is not HTTP.
	 */
	public static HttpConnection openConnection(String url) throws IOException {
			if (StringUtil.isEmpty(url)) {
				throw new IllegalArgumentException(
						"URL must not be empty.");
			}
			return (HttpConnection)Connector.open(url);
	}

	/**
	 * Callable only from inside this class.
	 */
	private Model3D() {
	}
}
