/*
 * Prints a fixed version string to standard output when run.
 */
package air.com.Garrerel.Expedition;

public class GetVersionCode
{

	public static void main(String[] args) 
	{
		String s = "0.101.2";
		System.out.println(s);
	}
}
