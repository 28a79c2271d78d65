/*
 * Static pass-through into the battle session: each method forwards its arguments unchanged to
 * Session, EventHandler or Dispatcher, and the enabled flag is read and written directly on
 * Session.
 */
package game.battle;

public final class GameBridge
{
	public static void handleEvent(int eventId)
	{
		EventHandler.handle(eventId);
	}

	public static boolean isActive()
	{
		return Session.isActive();
	}

	public static boolean isLoaded()
	{
		return Session.isLoaded();
	}

	public static void dispatch(Command command, Payload payload, int flags)
	{
		Dispatcher.dispatch(command, payload, flags);
	}

	public static void start()
	{
		Session.start();
	}

	public static void setEnabled(boolean enabled)
	{
		Session.enabled = enabled;
	}

	public static boolean isEnabled()
	{
		return Session.enabled;
	}

	public static void stop()
	{
		Session.stop();
	}
}
