/*
 * Reads series points from an XML stream into a chart. open parses the stream with external
 * entities and DTD loading turned off, then hands the DOM to Load. Load picks <series> elements,
 * either all of them or the one whose title matches SeriesNode, and passes each to LoadSeriesNode.
 * LoadSeriesNode reuses and clears the series held in the inherited series field, or else builds
 * and adds a new series from the node's type, title and color. It then adds one point per <point>
 * element inside that series node. ChartException and SAXException raised on the way leave open as
 * IOException.
 */
package com.talverex.teechart.imports;

import com.talverex.teechart.ChartException;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.misc.Utils;
import com.talverex.teechart.styles.Series;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/// <summary>
/// Gets series data from XML files stored in a compatibly format.
/// </summary>
public class XMLImport extends DataImportFormat {
    
    /**
     * Title of the series element to load; empty means Load takes every <series> element in
     * document order.
     */
    private String sSeriesNode = "";
    /**
     * Attribute name used for the mandatory value when the mandatory value list has no
     * valueSource; empty falls through to the list's own name.
     */
    private String sDataMember = "";
    
    /**
     * The target series stays null here, so Load builds new series unless setSeriesNode finds a
     * matching chart series first.
     */
    public XMLImport(IBaseChart chart)
    {
    	super(chart);
    }
    
    /// <summary>
    /// Opens the stream where the Series data exists and imports it to the related Series.
    /// <exception cref="IOException" />
    /// <exception cref="ClassNotFoundException" />
    /// </summary>    
    /// <param name="stream">The stream where the Series data exists in the specified format.</param>
    @Override
    public void open(InputStream stream) throws IOException, ClassNotFoundException
    {
    	// stream will be fed into an XML document
    	DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance(); 	
    	
    	// do not resolve external entities or DTDs
    	docBuilderFactory.setExpandEntityReferences(false);
    	// Feature flags are set in their own try, so a parser that rejects one of them still goes
    	// on to parse the stream.
    	try
    	{
    		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	}
    	catch (ParserConfigurationException e){}
    	 	
    	try
    	{
    		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
    	
    		try
    		{
    			Document doc; 
    			// parse reads the whole stream; a malformed document raises SAXException, which is
    			// rethrown below as IOException with the same message.
    			doc = docBuilder.parse(stream); // loads a XML document from the stream
        
        	// Load the whole thing
        	try
        	{
        		// Load runs only after a full successful parse, so a parse failure leaves the
        		// chart's series untouched.
        		Load(doc);
        	}
        	catch (ChartException e){ throw new IOException(e.getMessage(), e); }
    	}
    		
    	catch (SAXException e){ throw new IOException(e.getMessage(), e); }
    	
    }
    catch (ParserConfigurationException e){}    	
    }
    
    /**
     * Throws instead of returning, so each caller stops at the first structural problem; open
     * turns the exception into an IOException.
     */
    private void XMLError(String text) throws ChartException 
    {
        throw new ChartException(text);        
    }
    
    /// <summary>
    /// The series <c>Title</c> from which this format will import <c>Series</c> data.
    /// </summary>
    /// <remarks>
    /// When a XML file contains several <c>Series</c>, setting this property let us choose which <c>Series</c> will load their data from.
    /// </remarks>   	    
    public String getSeriesNode()
    {
    	return sSeriesNode;
    }
    
    public void setSeriesNode(String value)
    {
    	sSeriesNode = value;
    	
    	// Needs a non-null chart. The match is exact and case-sensitive and keeps the first hit,
    	// while Load compares node titles ignoring case. With no match the previously held series
    	// is kept. When a title names an existing series, Load clears and refills that series
    	// instead of removing all chart series.
    	for (int t=0; t<chart.getSeries().size(); t++)
    	{
    		if (chart.getSeries(t).getTitle().equals(sSeriesNode))
	        {
	            this.series = chart.getSeries(t);
	            break;
	        }	
    	}
    }
    
    /// <summary>
    /// The <c>ValueList</c> <c>Name</c> where to find mandatory values when importing <c>Series</c> data from XML files.
    /// </summary>
    /// <remarks>
    /// It is used only when the mandatory <c>ValueList</c> of the series has no value source.
    /// </remarks>   	
    public String getDataMember()
    {
    	return sDataMember;
    }
    
    public void setDataMember(String value)
    {
    	sDataMember = value;
    }
    
    private NodeList getSelectedNodes(Node seriesNodes, String nodeName)
    {
     for (int t = 0; t < seriesNodes.getChildNodes().getLength(); t++)
        if(seriesNodes.getChildNodes().item(t).getNodeName() == nodeName )
	    	seriesNodes.appendChild(seriesNodes.getChildNodes().item(t));
     
     return seriesNodes.getChildNodes();
    	
    }
    
    // Loads only the selected series node
    private void LoadSeriesNode(Node seriesNode, Document doc ) throws InstantiationException, IllegalAccessException, ChartException
    {
        // A series given up front is emptied and refilled, and its title and color are not read
        // from the XML in that case.
        Series newSeries = this.series;
        
        if (newSeries != null)
        	newSeries.clear();
        else
        {
            int iSeries;

            Node nodeAttr=seriesNode.getAttributes().getNamedItem("type");
    		String sSeriesTypeName = "";
    		if (nodeAttr != null)   	       			
    		{    			
       			sSeriesTypeName = nodeAttr.getNodeValue();
       			// The type attribute is a simple class name under the styles package, e.g. type
       			// "Foo" becomes com.talverex.teechart.styles.Foo.
       			sSeriesTypeName = "com.talverex.teechart.styles." + sSeriesTypeName;
       			
       			// create new series
       			iSeries = 0;
       			// Class.toString yields "class " plus the full name, so the comparison uses that
       			// form and ignores case; iSeries ends at the array length when nothing matches.
       			while ((iSeries < Utils.seriesTypesOf.length) && (Utils.seriesTypesOf[iSeries].toString().equalsIgnoreCase("class " + sSeriesTypeName) == false))
       				iSeries=iSeries+1;
       			
       			if (iSeries<Utils.seriesTypesOf.length)
       			try
       			{
       					// Any failure creating the series is caught and turned into null, so the
       					// default type below is used instead.
       					newSeries = Series.newFromType(Utils.seriesTypesOf[iSeries]);
       			}
       			catch(Exception ex)
       			{
       				newSeries = null;
       			}
    		}
       			// In case that series has no type or was not found, fall back to a default series type
       			if (newSeries == null)
       				newSeries = Series.newFromType(Utils.seriesTypesOf[5]);
       			
       			// The series is read back by the index addSeries returns, and every later step
       			// works on that instance.
       			iSeries = this.chart.addSeries(newSeries);
                newSeries = this.chart.getSeries(iSeries);
                
                // Title and color attributes are applied only to series created here; a missing
                // attribute leaves the new series' default.
                Node nodeTitle = null;
                Node nodeColor = null;
                
                // Get title...
                nodeTitle = seriesNode.getAttributes().getNamedItem("title");
                if (nodeTitle != null)
                	newSeries.setTitle(nodeTitle.getNodeValue());
                
                // Get color...
                nodeColor = seriesNode.getAttributes().getNamedItem("color");
                if (nodeColor != null)
                	newSeries.setColor(Color.fromCode(nodeColor.getNodeValue()));
    	}
            
    	NodeList pointNodes=null;
    	pointNodes = doc.getElementsByTagName("points");
       		
    	if (pointNodes !=null)
       	{                                       
            // This collects every <point> in the whole document. The parent check inside the loop
            // keeps only points whose grandparent is this series node, as in
            // <series><points><point>.
            pointNodes = doc.getElementsByTagName("point");
            if (pointNodes == null)
            {                 
                XMLError("No <point> nodes.");
            }
            else
            {
                String sMandatoryField;
                
            	// The mandatory attribute name resolves in order: the list's valueSource, then
            	// DataMember, then the list's name.
            	sMandatoryField = newSeries.getMandatory().valueSource;
            	if (sMandatoryField.length()==0)
            		sMandatoryField = getDataMember();
            	if (sMandatoryField.length()==0)
            		sMandatoryField = newSeries.getMandatory().getName();
            	                
            	String sSecondaryField = "";
            	
            	// The secondary attribute is the not-mandatory list's valueSource, or its name
            	// when that is empty; DataMember plays no part here.
            	String sSecondarySource = newSeries.getNotMandatory().valueSource;
            	if (sSecondarySource.length()==0)
            		sSecondaryField = newSeries.getNotMandatory().getName();
            	else
            		sSecondaryField = sSecondarySource;
            		
            	// Point loop
                for (int iPoint=0; iPoint<pointNodes.getLength(); iPoint++)
                {
                	// a point belongs to the series node it sits in
                	if (seriesNode == pointNodes.item(iPoint).getParentNode().getParentNode())
                	{
	                	NamedNodeMap pointAttrs =  pointNodes.item(iPoint).getAttributes();
	                    
	                    if (pointAttrs == null)
	                    {
	                        XMLError("<point> node has no data.");
	                        return;
	                    }
                    
	                    Node valueAttr;
	                    String label ="";
	                    // The label defaults to empty text and the color to Color.EMPTY when the
	                    // point lacks those attributes.
	                    Node textAttr = pointAttrs.getNamedItem("text");
	                    if (textAttr != null)    
	                    	label = textAttr.getNodeValue();
	                    
	                    Node colorAttr = pointAttrs.getNamedItem("color");
	 	                Color pointColor = Color.EMPTY;
	
	 	                if (colorAttr != null)
	 	                	pointColor = Color.fromCode(colorAttr.getNodeValue());
	 	                                    
	 	               // Value lists from index 2 upward take the attribute named by their
	 	               // valueSource, or else by their name. A parsed value goes into tempValue
	 	               // before the point is added below, and a list with no such attribute keeps
	 	               // its previous tempValue. Double.parseDouble throws NumberFormatException
	 	               // on non-numeric text, which leaves open unwrapped.
	 	               for (int iValueList=2; iValueList<newSeries.getValuesLists().size(); iValueList++)
	 	               {
	 	            	   String sValueListType;	 	            	              	   
	 	            	   sValueListType = newSeries.getValuesLists().getValueList(iValueList).valueSource;
	 	                    if (sValueListType.length()==0)
	 	                    	sValueListType = newSeries.getValuesLists().getValueList(iValueList).getName();
	
	 	                   valueAttr = pointAttrs.getNamedItem(sValueListType);
	 	                    if (valueAttr != null)
	 	                    {
	 	                        newSeries.getValuesLists().getValueList(iValueList).tempValue = Double.parseDouble(valueAttr.getNodeValue());
	 	                    }	 	                	  	                        	                        	                  	                                                 	                        
	 	               }             
	 	                
		                // Yea! now add values to the series
		               
	                    valueAttr = pointAttrs.getNamedItem(sMandatoryField);
	                    Node secondaryAttr = pointAttrs.getNamedItem(sSecondaryField);
	                    // There are four cases. Neither attribute adds a null point. Only the
	                    // secondary calls add(secondary, 0.0, label) with no point color. Only the
	                    // mandatory calls add(value, label, color). Both call add(secondary,
	                    // mandatory, label, color), e.g. secondary "3" and mandatory "7" add (3.0,
	                    // 7.0).
	                    if (valueAttr == null)
	                    {
	                        if (secondaryAttr == null)
	                            newSeries.addNull();
	                        else
	                            newSeries.add(Double.parseDouble(secondaryAttr.getNodeValue()), 0.0, label);
	                    }
	                    else if (secondaryAttr == null)
	                    {
	                    	newSeries.add(Double.parseDouble(valueAttr.getNodeValue()), label, pointColor);
	                    }
	                    else
	                    {	                    
	                    	newSeries.add(Double.parseDouble(secondaryAttr.getNodeValue()), Double.parseDouble(valueAttr.getNodeValue()), label, pointColor);
	                    }	    		                    	
                	}                                		                
                }                
            }
        }
        else
        	XMLError("No <points> node.");                    
    }    
        
	/**
	 * Does nothing when both chart and series are null. Otherwise getElementsByTagName returns
	 * every <series> element at any depth, in document order.
	 */
	public void Load(Document doc) throws ChartException
    {
    	// Loads the series
        if ((chart != null) || (series != null))
        {
        	NodeList seriesNodes=null; //get a list of all series
        	seriesNodes = doc.getElementsByTagName("series");
        	
            if (seriesNodes == null)
            {                 
                XMLError("No <series> nodes.");
            }
            else
            {
                // We found the series nodes...
                Series newSeries = series;
                
                // Drop everything!
                if (newSeries == null)
                {
                	// With no target series, every existing chart series is removed by taking
                	// index 0 until the count is zero, so the XML replaces the chart's series.
                	while (chart.getSeriesCount()>0)        	
                		chart.removeSeries(chart.getSeries(0));
                }               
                
                // select the requested series... (or all of them)
                
                // show me everything...
                if (getSeriesNode().length() == 0)
                {
                    // All nodes are loaded in order. With a target series the loop returns after
                    // the first node, since later nodes would only clear and refill the same
                    // series.
                    if (seriesNodes.getLength() > 0)
                    {
                    	for (int t=0; t<seriesNodes.getLength(); t++)        
                    	{
                            
                            try
                            {
                                LoadSeriesNode(seriesNodes.item(t), doc);
                            }
                            catch (IllegalAccessException ex)
                            {
                            }
                            catch (InstantiationException ex)
                            {
                            }
                            
                            if (newSeries != null)
                                return;
                        }
                    }
                    else                                   
                    	XMLError("Empty <series> node.");
                }
                else
                {
                    // find the node...
                    boolean bFoundIt = false;
                    
                    if (seriesNodes.getLength() > 0)
                    {
                    	for (int t=0; t<seriesNodes.getLength(); t++)
                    	{
                    		// Titles are compared lowercased and the first match wins; a node
                    		// without a title attribute is skipped.
                    		Node titleAttr = seriesNodes.item(t).getAttributes().getNamedItem("title");
                    		if ((titleAttr != null) && (titleAttr.getNodeValue().toLowerCase().equals(getSeriesNode().toLowerCase())))
                            {
                    			try
                                {
                                    LoadSeriesNode(seriesNodes.item(t), doc);
                                }
                                catch (IllegalAccessException ex)
                                {
                                }
                                catch (InstantiationException ex)
                                {
                                }                                
                                bFoundIt = true;
                                break;
                            }
                    	}                                    
                    }                                
                    // No node with that title raises ChartException, and by then any removal of
                    // the chart's series above has already happened.
                    if (!bFoundIt)
                        XMLError("Series " + getSeriesNode() + " not found");                        
                }	    	                                            
            }        
        }
    }       
}
