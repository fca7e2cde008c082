/*
 * Maps shells to descriptive name strings through a weak map, so an entry goes away once its shell
 * is no longer strongly referenced. Dialog names get a prefix only when the shell has a parent:
 * the parent's registered name, or else the dialog shell's own toString, followed by ">". Window
 * and plain names get no prefix. Each name ends with ShellUtil's description of the shell.
 */
package nortania;

import java.util.WeakHashMap;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShellRegistry {
	private static final WeakHashMap names = new WeakHashMap();

	@Nullable
	public static String getRegisteredName( @NotNull Shell shell )
	{
		return ( String )names.get( shell );
	}

	public static void registerDialog( String name, DialogFrame dialog, Shell shell )
	{
		StringBuilder sb = new StringBuilder();
		// A shell without a parent skips the whole prefix block.
		Shell parentShell = ( Shell )shell.getParent();
		if( parentShell != null ) {
			String parentName = ( String )names.get( parentShell );
			if( parentName != null ) {
				sb.append( parentName );
			}
			else {
				sb.append( shell.toString() );
			}

			sb.append( ">" );
		}

		sb.append( "dlg" );
		sb.append( "\"" );
		sb.append( name );
		sb.append( "\"" );
		sb.append( dialog.getClass().getName() );
		sb.append( ShellUtil.describe( shell ) );
		names.put( shell, sb.toString() );
	}

	public static void registerWindow( @Nullable String name, WindowFrame window, Shell shell )
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "wnd" );
		sb.append( "\"" );
		// A null name is appended as the text null.
		sb.append( name );
		sb.append( "\"" );
		sb.append( window.getClass().getName() );
		sb.append( ShellUtil.describe( shell ) );
		names.put( shell, sb.toString() );
	}

	public static void registerNamed( String name, Shell shell )
	{
		names.put( shell, name + ShellUtil.describe( shell ) );
	}
}
