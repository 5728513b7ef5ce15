package com.talverex.teechart.imports;

import com.talverex.teechart.Chart;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TChart;
import com.talverex.teechart.TeeBase;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/// <summary>
/// Encapsulates the ways to retrieve series data from different formats.
/// </summary>


public final class Imports extends TeeBase {
	
	/**
	 * Fixed serial version, so serialized instances stay readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/// <summary>
	/// Encapsulates the ways to retrieve series data from different formats.
	/// </summary>
	public final class Template
	{
		/// <exception cref="FileNotFoundException" />
		public Chart fromXML(String path) throws FileNotFoundException
		{
			return fromXML(new BufferedInputStream(new FileInputStream(path)));	 					
		}
		
		public Chart fromXML(InputStream stream)
		{
			// The decoded chart is set on the parent TChart, so the returned instance is the one
			// the component then uses.
			Chart result = (Chart)(chart.getParent().xmlDecode(stream));
            if (chart.getParent()!=null)
                ((TChart)chart.getParent()).setChart(result);
			
			return result;
		}
				
		/// <summary>
        /// Imports and sets the Chart format from a binary file to the instance of the parent Chart.
		/// <exception cref="FileNotFoundException" />
		/// <exception cref="IOException" />
		/// <exception cref="ClassNotFoundException" />
        /// </summary>
		public Chart fromFile(String path) throws FileNotFoundException, IOException, ClassNotFoundException
		{
			return fromStream(new BufferedInputStream(new FileInputStream(path)));	 					
		}
		
		public Chart fromFile(File file) throws FileNotFoundException, IOException, ClassNotFoundException
		{
			return fromFile(file.getPath());
		}

		
		/**
		 * The stream must hold one Chart written with Java serialization; any other object type
		 * fails the cast with ClassCastException.
		 */
		public Chart fromStream(InputStream stream) throws IOException, ClassNotFoundException 
		{
			Chart result;
			
            ObjectInputStream inputStream = new ObjectInputStream(stream);
            
            try 
            {
            	result = (Chart)inputStream.readObject();            
            } 
            finally
            {
            	// Done in finally so the stream closes even when reading fails; closing the
            	// ObjectInputStream also closes the caller's stream.
            	inputStream.close();
            }

            return result;
		}		
	}
	
	/// <summary>
	/// Returns the membership to retrieve series data from binary and xml files.
	/// </summary>
	private Template template;
	
    /// <summary>
    /// Returns the membership to get and set series data from and to xml files.
	/// </summary>
	private XMLImport xml;  
	
	public Imports(IBaseChart parent)
	{
		super(parent);
	}
	
	/// <summary>
    /// Returns the membership to retrieve series data from binary and xml files.
	/// </summary>
	public Template getTemplate() 
	{
		// Created on first request; later calls return the same instance.
		if (template == null)
			template = new Template();
		
		return template;
	}
	

    /// <summary>
    /// Returns the membership to get and set series data from and to xml files.
	/// </summary>
	public XMLImport getXML() 
	{
		// Created on first request and bound to the chart this object holds at that moment.
		if (xml == null)
			xml = new XMLImport(chart);
		
		return xml;
	}
}
