package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.activity;

// the portal's pages for those not logged in; shown as any other page
public class WebViewExternalActivity extends WebViewActivity {
}
