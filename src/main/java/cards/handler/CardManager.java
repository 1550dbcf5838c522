/*
 * Lazily creates a singleton whose handler is a CardHandler loaded by reflection from a fixed
 * class name; if loading or instantiating fails the handler stays null and callers must check it.
 */
package cards.handler;

import app.dispatch.Logger;

public class CardManager {

    public CardHandler handler;

    public static CardManager instance;

    public static CardManager getInstance(){
        if (instance == null){
            synchronized(CardManager.class){
                if (instance == null){
                    instance = new CardManager();
                }
            }
        }
        return instance;
    }

    public CardManager(){
       try{
           Class c = Class.forName("com.moengage.cards.CardHandlerImpl");
           this.handler = (CardHandler) c.newInstance();
       }catch(Exception e){
           Logger.debug("CardManager loadHandler() : Card module not found.");
       }
    }
}
