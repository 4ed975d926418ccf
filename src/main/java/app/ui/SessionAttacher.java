package app.ui;

import net.obdefen.myojiFalconry.BattleActivity;
import net.obdefen.myojiFalconry.ChinaBattleActivity;
import net.obdefen.myojiFalconry.RomaBattleActivity;
import net.obdefen.myojiFalconry.SumoActivity;
import net.obdefen.myojiFalconry.TeaActivity;
import net.obdefen.myojiFalconry.UtaActivity;
import net.obdefen.myojiFalconry.YabusameActivity;

/**
 * Callback that stores the loaded session object on the host activity chosen by kind, then binds
 * it with the shared binding. The host has to be the activity class that matches kind or the cast
 * fails.
 */
public final class SessionAttacher extends X1.a_2 {

	public final int kind;
	public final BaseActivity host;
	public final V1.s_2 binding;

	public SessionAttacher(BaseActivity host, V1.s_2 binding, int kind) {
		this.kind = kind;
		this.host = host;
		this.binding = binding;
	}

	@Override
	public void c(Object sessionObj) {
		switch(kind) {
		case 0:
			g2.a_2 session = (g2.a_2)sessionObj;
			((BattleActivity)this.host).interstitialAd = session;
			session.b(this.binding);
			break;
		case 1:
			((ChinaBattleActivity)this.host).eventCallback = (g2.a_2)sessionObj;
			((ChinaBattleActivity)this.host).eventCallback.b(this.binding);
			break;
		case 2:
			((RomaBattleActivity)this.host).adSession = (g2.a_2)sessionObj;
			((RomaBattleActivity)this.host).adSession.b(this.binding);
			break;
		case 3:
			((SumoActivity)this.host).eventCallback = (g2.a_2)sessionObj;
			((SumoActivity)this.host).eventCallback.b(this.binding);
			break;
		case 4:
			((TeaActivity)this.host).eventCallback = (g2.a_2)sessionObj;
			((TeaActivity)this.host).eventCallback.b(this.binding);
			break;
		case 5:
			((UtaActivity)this.host).eventCallback = (g2.a_2)sessionObj;
			((UtaActivity)this.host).eventCallback.b(this.binding);
			break;
		// Every kind above 5 treats the host as YabusameActivity.
		default:
			((YabusameActivity)this.host).eventCallback = (g2.a_2)sessionObj;
			((YabusameActivity)this.host).eventCallback.b(this.binding);
		}
	}

	@Override
	public void b(V1.i_2 sessionObj) {
		switch(kind) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			break;
		default:
		}
	}
}
