/*
 * Loads a sprite sheet from a pair of assets. A JSON file gives the sheet's total size and a list
 * of named rectangles, and the image file supplies the pixels. The JSON is parsed first because
 * parsing creates the Texture that the image is then attached to at the origin. Each named
 * rectangle becomes a TextureRegion on that texture, looked up by name. Read and JSON errors are
 * printed, not thrown.
 */
package com.welbevel.curling;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextureSheet {

	/* Private Fields */
	
	private Texture mTexture;
	private int mWidth;
	private int mHeight;
	
	/**
	 * Keyed by sprite name; if a name appears twice, the later entry replaces the earlier one.
	 */
	private Map<String, TextureRegion> mTextureRegions;

	/* Constructor */
	
	public TextureSheet(Context pContext, String pCoordFile, String pImageFile) {
		mTextureRegions = new HashMap<String, TextureRegion>();
		
		try {
			InputStream is = pContext.getAssets().open(pCoordFile);
			parseCoordinates(is);
			// The image goes at 0,0, so the origins in the JSON are pixel offsets in the image.
			mTexture.addTextureSource(new AssetTextureSource(pContext, pImageFile), 0, 0);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/* Public Methods */
	
	public Texture getTexture() {
		return mTexture;
	}
		
	public TextureRegion getTextureRegion(String pName) {
		// Returns null for a name that the JSON did not list.
		return mTextureRegions.get(pName);
	}

	/* Private Methods */
	
	private void parseCoordinates(InputStream is)
		throws IOException {
		try {
			// Expects {"spriteSheet": {"size": [w, h], "sprites": [{"name", "origin": [x, y],
			// "size": [w, h]}]}}.
			JSONObject jObject = new JSONObject(convertStreamToString(is));
			JSONObject spriteSheet = jObject.getJSONObject("spriteSheet");
			JSONArray jArray = spriteSheet.getJSONArray("size");
	         mWidth = jArray.getInt(0);
	         mHeight = jArray.getInt(1);		

           // The texture takes its size from the JSON, not from the image.
           mTexture = new Texture(mWidth, mHeight, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
           
           jArray = spriteSheet.getJSONArray("sprites");
           for(int p = 0; p < jArray.length(); p++)
        	{
	           JSONObject obj = jArray.getJSONObject(p);
	           
	           String name = obj.getString("name");
	  		   JSONArray origin = obj.getJSONArray("origin");
	  		   JSONArray size = obj.getJSONArray("size");           
	           
	  		   Log.v("TextureSheet", "Sprite: " + name);
	  		   
	           int x = origin.getInt(0);
	           int y = origin.getInt(1);
	           int width = size.getInt(0);
	           int height = size.getInt(1);

	           TextureRegion t = new TextureRegion(mTexture, x, y, width, height);
	           
	        	mTextureRegions.put(name, t);
        	}
           
           Log.v("TextureSheet", "Number of sprites: " + jArray.length());
           
		} catch (JSONException e) {
 
			e.printStackTrace();
		} 
	}
	
	private static String convertStreamToString(InputStream is) {
	    /*
	     * To convert the InputStream to String we use the
	     * BufferedReader.readLine() method. We iterate until the
	     * BufferedReader return null which means there's no more
	     * data to read. Each line will appended to a StringBuilder
	     * and returned as String.
	     */
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is), 1024);
	    // InputStreamReader without a charset decodes with the platform default, and an error
	    // partway through returns the text read so far.
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return sb.toString();
	}
}
