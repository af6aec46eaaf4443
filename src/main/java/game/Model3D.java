package game;

import app.com.taltavik.platform.Image2;
import app.com.taltavik.platform.d;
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
		
		if (postScale == null)
			postScale = VectorMath.makeVector(1f, 1f, 1f);
		
		// Setup geometry
		float[] texScale = VectorMath.makeVector(1f, 1f, 1f);
		
		// PERFORM ALL TRANSFORMS HERE :) THATS ONCE PER MODEL RATHER THAN EVERY FRAME
		short[] verticesOrig = loadVertices("/models/" + name + "/");
		short[] verticesNew = VectorMath.offsetVertices(verticesOrig, zeroVec);
		short[] verticesNewAgain = VectorMath.scaleVertices(verticesNew, postScale);
		
		this.extents = VectorMath.computeExtents(verticesNewAgain);
		
		verticesNew = loadVertices("/models/" + name + "/");
		verticesNew = VectorMath.offsetVertices(verticesNew, zeroVec);
		verticesNew = VectorMath.scaleVertices(verticesNew, postScale);

		VertexArray positionData = new VertexArray(verticesNew.length / 3, 3, 2);
		positionData.set(0, verticesNew.length / 3, verticesNew);

		byte[] _ns = d.loadByteArray("/models/" + name + "/normals.dat");
		VertexArray normalData = new VertexArray(_ns.length / 3, 3, 1);
		normalData.set(0, _ns.length / 3, _ns);
		
		short[] _ts  = loadTexCoords("/models/" + name + "/");
		_ts = VectorMath.scaleVertices(_ts, texScale);
		
		VertexArray textureData = new VertexArray(_ts.length / 2, 2, 2);
		textureData.set(0, _ts.length / 2, _ts);
	
		vertexBuffer = new VertexBuffer();
		float[] positionBias = {1f / 255f, 1f / 255f, 1f / 255f};
		vertexBuffer.setPositions(positionData, 2f / 255f, positionBias);
		vertexBuffer.setNormals(normalData);
		vertexBuffer.setTexCoords(0, textureData, 1f / 255f, null);

		// Triangle strips of the model
		indexBuffer = new TriangleStripArray( 0, d.loadIntArray("/models/" + name + "/strip.dat"));

		this.appearances = new Appearance[1];
		
		String imageName = "/textures/" + name + ".png";
		appearances[0] = createAppearance(new Image2(imageName), streamBitmaps);
	}
	
	private short[] loadTexCoords(String directoryName) {
		short[] _ts = d.loadShortArray(directoryName + "texture.dat");
			/* Convert OpenGL texture coordinates to M3G coordinates. OpenGL
			* has origin at the lower left corner but M3G has it at the upper
			* left, so we need to flip the t coordinates.
			*/
		for (int i = 1; i < _ts.length; i += 2)
				_ts[i] = (short) (255 - _ts[i]);
	
		return _ts;
	}
	
	private Appearance createAppearance(Image2 image, boolean streamBitmaps) {
		try {
			Image2D img2D = null;
			
			if (streamBitmaps) {
				img2D = new Image2D(Image2D.RGB, image.getWidth(), image.getHeight());
				img2D.set(0, 0, image.getWidth(), image.getHeight(), Image2.toBytes(image));
			}
			else {
				img2D = new Image2D(Image2D.RGB, image.image);
			}
			
			Texture2D tex = new Texture2D(img2D);
			tex.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
			tex.setWrapping(Texture2D.WRAP_REPEAT, Texture2D.WRAP_REPEAT);
			tex.setBlending(Texture2D.FUNC_REPLACE);

			Appearance app = new Appearance();
			app.setTexture(0, tex);
			
			Material mat1 = new Material();
			mat1.setColor(Material.AMBIENT, (int)0xFFFFFFFF);
			mat1.setColor(Material.EMISSIVE, 0x00000000);
			mat1.setColor(Material.DIFFUSE, (int)0xFFA4A4A4);
			mat1.setColor(Material.SPECULAR, 0x00808080);
			mat1.setShininess(96.07843F);
			app.setMaterial(mat1);
			
			PolygonMode pm = new PolygonMode();
			pm.setCulling(PolygonMode.CULL_BACK);
			app.setPolygonMode(pm);

			return app;
			
		} catch (Exception e) {
			
			e.printStackTrace();
			e.printStackTrace();
			
			return null;
		}
	}
	
	private static short[] loadVertices(String directoryName) {
		
		return d.loadShortArray(directoryName + "vertices.dat");
		
	}
	
	public static HttpConnection openConnection(String url) throws IOException {
			if (StringUtil.isEmpty(url)) {
				throw new IllegalArgumentException(
						"URL must not be empty.");
			}
			return (HttpConnection)Connector.open(url);
	}

	private Model3D() {
	}
}
