package com.talverex.teechart.misc;

import com.talverex.teechart.drawing.Point;

public class MathUtils {
	/**
	 * One degree in radians, pi / 180.
	 */
	public static final double PISTEP = 0.017453292519943295;

	public static double log(double value) {
		return (Math.log(value));
	}

	public static double log(double value, double base) {
		return ((Math.log(value)) / (Math.log(base)));
	}
	
	/***********************************************
	 * Rounds a double to the closest int value
	 *
	 * @param value
	 * the value to be rounded
	 * @return The rounded value
	 ***********************************************/
	public static int round(double value) {
		// Halves round up, toward positive infinity: round(2.5) = 3 and round(-2.5) = -2.
		return (int) Math.floor(value + 0.5d);
	}


	/***********************************************
	 * Calcs the point at the distance of "aDistance"
	 * pixels from endPoint, moved back in the
	 * direction from endPoint to origin.
	 *
	 * @param origin
	 *            Origin
	 * @param endPoint
	 *            End point
	 * @param aDistance
	 *            Distance to be moved back from endPoint
	 * @return new point
	 ***********************************************/
	public static Point pointAtDistance(Point origin, Point endpoint,int aDistance) {

		Point tmp = new Point(endpoint.x,endpoint.y);

		// A vertical line is handled directly, moving along y toward the origin with no
		// trigonometry.
		if (origin.x == endpoint.x){
			if (endpoint.y < origin.y){
				tmp.y+=aDistance;
			} else{
				tmp.y-=aDistance;
			}

		} else {
			double sine;
			double cosine;
			double alfa;
			alfa = atan2 (endpoint.y - origin.y,endpoint.x - origin.x);
			sine = Math.sin( alfa );
			cosine = Math.cos( alfa);
			// Steps back along the line's angle; e.g. origin (0,0), end (10,0), distance 3 gives
			// (7,0).
			tmp.x -= round(aDistance * cosine);
			tmp.y -= round(aDistance * sine);
		}
		return tmp;

	}

	public static double atan2( double y, double x )
	{
		return Math.atan2(y, x);
	}

	/***********************************************
	 * Returns the distance between "point" and a line
	 * passing through p1 and p2.
	 * This function takes in consideration the line segment p1-p2 also
	 ***********************************************/
	public static double calcDistance (Point point, int x1, int y1,
			int x2, int y2) {

		// When both ends coincide the segment is a point, and this also avoids dividing by zero
		// below.
		if ( (x2==x1 ) && ( y2==y1 ) )
			return Math.sqrt (	sqr(point.x-x1) + sqr(point.y-y1) );

		{
			// r is where the point projects onto the segment, as a fraction: below 0 is nearest
			// p1, above 1 is nearest p2.
			final double r =  ( ( point.x-x1 ) * (double) ( x2 - x1 )
					+ ( point.y-y1 ) * (double) ( y2 - y1 ) )
					/ ( sqr( x2-x1 ) + sqr( y2-y1 ) );

			double tx;
			double ty;

			if (r<0.0){
				tx = point.x - x1;
				ty = point.y - y1;
			} else if (r> 1.0){
				tx = point.x - x2;
				ty = point.y - y2;
			} else
			{
				tx = point.x - (x1 + r * (x2-x1));
				ty = point.y - (y1 + r * (y2-y1));
			}
			return Math.sqrt(sqr(tx) + sqr(ty));
		}
	}

	public static boolean pointInLineTolerance( Point point,
		int x1, int y1,
		int x2, int y2, int tolerance)
	{

		// An exact hit on either end is accepted without computing the distance.
		if( ( ( point.x==x1 ) && ( point.y==y1 ) ) || ( ( point.x==x2 ) && ( point.y==y2 ) ) )
			return true;
		else
		{
			final double dist = calcDistance (point,
					x1, y1,
					x2, y2);
			return Math.abs( dist ) <= tolerance;
		}

	}
	
	public static double exp (double x) {
		return Math.exp(x);
	}
	
	/**
	 * Values that are not ordered by < and > (equal values, NaN, or zero against negative zero)
	 * are compared by bit pattern, so this gives a total order.
	 */
	public static int compareDoubles (double a, double b) {
		if( a < b )  return -1;
		if( a > b )  return 1;
		
		long i1 = Double.doubleToLongBits(a);
		long i2 = Double.doubleToLongBits(b);
		return (i1==i2) ? 0 : ((i1>=i2) ? 1 : -1);
	}
	
	public static final double sqr(double x) {
		return x * x;
	}

	public static double pow(double value, double power) {
		return Math.pow(value,power);
	}
	
	public static double trunc(double value) {
		// Cuts toward zero, e.g. -2.7 gives -2.0; values beyond the long range are clamped.
		return (long) value;
	}

}
