package jxl.LocalLocateCore.server;

/**
 * The algorithm constants of the native library, filled by Acore.getParameters(); xxx is the key
 * of the fingerprint packages.
 */
public class Parameters
{
	public int default_min_match_apno;
	public double default_min_rssi_dis;
	public double default_xcor_error_value;
	public double default_ycor_error_value;
	public int default_nbr_p_value;
	public int default_max_nbr_no;
	public int bias1;
	public int bias2;
	public int max_ap_feature_no;
	public int default_nbr_no;
	public String xxx;
}
