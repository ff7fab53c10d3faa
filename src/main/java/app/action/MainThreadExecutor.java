/*
 * Executor that posts each runnable to a Handler; the kind chosen by the constructor decides the
 * handler type. Kinds 0 to 2 hold a binder.MainThreadHandler and post through it. Kind 3 holds a
 * plain Handler on the main looper and uses Handler.post.
 */
package app.action;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor
{
    public final int kind;
    public final Handler handler;

    /**
     * For example, 3 gives a plain main-looper Handler, while 0, 2 or 7 give a MainThreadHandler
     * on the main looper.
     */
    public MainThreadExecutor( int i )
    {
        kind = i;
        switch ( i )
        {
            case 3:
            {
                handler = new Handler( Looper.getMainLooper() );
                break;
            }
            default:
            {
                handler = new binder.MainThreadHandler( Looper.getMainLooper() );
                break;
            }
        }
    }

    public MainThreadExecutor( Looper looper )
    {
        kind = 1;
        handler = new binder.MainThreadHandler( looper );
    }

    public MainThreadExecutor( binder.MainThreadHandler mainThreadHandler )
    {
        kind = 0;
        handler = mainThreadHandler;
    }

    @Override
    public final void execute( Runnable runnable )
    {
        // Every constructor path that yields kind 0, 1 or 2 stores a MainThreadHandler, so these
        // casts succeed.
        switch ( kind )
        {
            case 0:
            {
                ( (binder.MainThreadHandler) handler ).post( runnable );
                break;
            }
            case 1:
            {
                ( (binder.MainThreadHandler) handler ).post( runnable );
                break;
            }
            case 2:
            {
                ( (binder.MainThreadHandler) handler ).post( runnable );
                break;
            }
            default:
            {
                handler.post( runnable );
                break;
            }
        }
    }
}
