package app.item;

import lib.core.item.model.ConfigProvider;
import lib.core.item.model.ItemBase;
import lib.core.item.model.ItemGroup;
import lib.core.item.model.ItemKind;
import lib.core.item.model.ItemLink;
import lib.core.item.model.ItemSlot;
import lib.core.item.model.ItemSpec;

/**
 * ItemFactory:  A simple factory handing out copies of template items.
 */
public class ItemFactory implements ConfigProvider {

    //The Header
    private HeaderImpl header;

    //The Group, generic impl.
    private GroupImpl group;
    
    //The Kind
    private KindImpl kind;

    //The Slot
    private LinkedItem slot;
    
    //The Item, generic impl.
    private ItemImpl item;
    
    //The subtype Link
    private LinkImpl link;

    //The shared instance.
    private static ItemFactory instance = new ItemFactory( );

    /**
     * Gets the head.
     * 
     */
    public ItemKind getHeader( ) {
        
        ItemKind rc = null;
        
        if ( this.header != null )       
            rc = ( HeaderImpl )this.header.clone( );
        else
            rc = new HeaderImpl( );
        
        return ( rc );    
    }

    /**
     * Sets the head template.
     *
     * @param v The head.
     * 
     */
    public void setHeader( HeaderImpl v ) {
        this.header = v;
    }

    
    /**
     * Gets the group.
     * 
     */
    public ItemGroup getGroup( ) {
        
        ItemGroup rc = null;
        
        if ( this.group != null )       
            rc = ( GroupImpl )this.group.clone( );
        else
            rc = new GroupImpl( );
        
        return ( rc );    
    }

    /**
     * Sets the group template.
     *
     * @param v The group.
     * 
     */
    public void setGroup( GroupImpl v ) {
        this.group = v;
    }


    /**
     * Gets the kind.
     * 
     */
    public ItemSlot getKind( ) {
        
        ItemSlot rc = null;
        
        if ( this.kind != null )       
            rc = ( KindImpl )this.kind.clone( );
        else
            rc = new KindImpl( );
        
        return ( rc );    
    }

    /**
     * Sets the kind template.
     *
     * @param v The kind.
     * 
     */
    public void setKind( KindImpl v ) {
        this.kind = v;
    }


    
    
    
    /**
     * Gets the slot.
     * 
     */
    public ItemBase getSlot( ) {
        
        ItemBase rc = null;
        
        if ( this.slot != null )       
            rc = ( LinkedItem )this.slot.clone( );
        else
            rc = new LinkedItem( );
        
        return ( rc );    
    }

    /**
     * Sets the slot template.
     *
     * @param v The slot.
     * 
     */
    public void setSlot( LinkedItem v ) {
        this.slot = v;
    }


    
    /**
     * Gets the item.
     * 
     */
    public ItemSpec getItem( ) {
        
        ItemSpec rc = null;
        
        if ( this.item != null )       
            rc = ( ItemImpl )this.item.clone( );
        else
            rc = new ItemImpl( );
        
        return ( rc );    
    }

    /**
     * Sets the item template.
     *
     * @param v The item.
     * 
     */
    public void setItem( ItemImpl v ) {
        this.item = v;
    }


    /**
     * Gets the link.
     * 
     */
    public ItemLink getLink( ) {
        
        ItemLink rc = null;
        
        if ( this.link != null )       
            rc = ( LinkImpl )this.link.clone( );
        else
            rc = new LinkImpl( );
        
        return ( rc );    
    }

    /**
     * Sets the link template.
     *
     * @param v The link.
     *
     */
    public void setLink( LinkImpl v ) {
        this.link = v;
    }


    /**
     *  Essentially, a singleton ref.
     *
     */
    static public ItemFactory getInstance( ) {
        return ( instance );
    }
    
    
}
