/*
 * Static helpers that build chart Images from a file name or a stream and carry them through Java
 * object streams. writeImage and readImage share one format: a boolean that is true for a null
 * image, followed by the image's saved data only when it is false.
 */
package com.talverex.teechart.misc;

import com.talverex.teechart.Dimension;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.Image;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

public class ImageUtils {

	public static Image getImage(String file){
		return new Image(file);	
	}

	public static Image getImage(InputStream inputStream){
		return new Image(inputStream);	
	}

	public static Image readImage(ObjectInputStream input, Object object){
	    boolean tmpIsNull = true; 
		try {
			// If the flag can't be read, the stack trace is printed and tmpIsNull stays true, so
			// null is returned.
			tmpIsNull = input.readBoolean();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	    if (tmpIsNull) 
	      return null;
	    else {
	      return ImageUtils.getImage(input);    
	    }
	}
	
	public static void writeImage(ObjectOutputStream output, Image value){  

		try {
	    // The flag tells readImage whether the image is null
	    if (value == null) 
	      output.writeBoolean(true);
	    else {
	      output.writeBoolean(false);
	      // An IOException from either write is printed and not rethrown, so the caller gets no
	      // signal that the write failed.
	      value.save(output);
	    }
		} catch (IOException e) {
			e.printStackTrace();
		}		
	  }


	public static Image getImage(URL url) {
		
		return getImage(url,null);
	}
	
	public static Image getImage(URL url, Object cache) {
	
		return null;
	}
	
	public static Image toImage (Image image) {
		
		return image;
	}

	public static void measureImageString(Dimension d, IBaseChart chart,ChartFont font, String txt) {
		

	}

}
