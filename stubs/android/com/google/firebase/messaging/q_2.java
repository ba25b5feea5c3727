// Stand-in for Firebase Messaging's token RPC step as the merged code names it (push can't run
// here): the target that the token continuation is handed; it holds and sends nothing.
package com.google.firebase.messaging;

public class q_2 {
}
