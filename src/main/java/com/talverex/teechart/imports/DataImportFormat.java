package com.talverex.teechart.imports;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.styles.Series;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base for series importers: holds the chart and an optional target series, and every open
 * overload ends in open(InputStream), which subclasses override.
 */
public class DataImportFormat {

	protected IBaseChart chart;
	protected Series series;
	protected BufferedInputStream stream;
	
	public DataImportFormat()
	{
		
	}
	
	public DataImportFormat(IBaseChart chart)
	{
		this.chart = chart;
	}
	
	public DataImportFormat(IBaseChart chart, Series series)
	{
		this(chart);
		this.series = series;
	}
	
	/// <summary>
    /// Opens the stream where the Series data exists and imports it to the related Series.
	/// <exception cref="FileNotFoundException" />
    /// <exception cref="IOException" />
    /// <exception cref="ClassNotFoundException" />
    /// </summary>    
    /// <param name="path">The file name where the Series data exists in the specified format.</param>
    public void open(String path) throws FileNotFoundException, IOException, ClassNotFoundException
    {
    	// The file is wrapped in a buffered stream and passed on, so subclasses only need to
    	// handle the stream form.
    	open(new BufferedInputStream(new FileInputStream(path)));        
    }

    public void open(File file) throws FileNotFoundException, IOException, ClassNotFoundException
    {    	
    	open(file.getPath());        
    }

    /**
     * The base version reads nothing and leaves the series unchanged.
     */
    public void open(InputStream stream) throws IOException, ClassNotFoundException
    {
    	
    }
}
