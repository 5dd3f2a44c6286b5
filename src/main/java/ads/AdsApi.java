package ads;

public class AdsApi {
	// the ad server: its ad configuration, and where ad clicks are counted
	public static final String Api_server = "http://adserver.example/getads.php";
	public static final String Api_server_clicks = "http://adserver.example/adclicks.php";
}
