package app.style;
import angel.chip.njonline.Prefs;

import app.io.ConnectionListener;
import app.io.Packet;
import app.ui.MenuScreen;
import app.ui.Unit;
import game.core.ItemData;
import game.core.InventoryEntry;
import java.util.Vector;

public class PacketHandler implements ConnectionListener
{
  int counter = 0;


  /**
   * Parses one item-info packet: a type byte, an unsigned slot index, then fields that depend on
   * the item's kind. Any exception, including a null or out-of-range slot, is printed and the rest
   * of the packet is dropped.
   */
  public void readItemInfo(Packet response)
	{
		try
		{
		byte type = response.reader().readByte();
		// Unsigned, so the index is 0 to 255. An index past an array's end throws and is caught
		// below.
		int index = response.reader().readUnsignedByte();
		ItemData item = null;

		switch (type)
		{
			case 2:
				item = MenuScreen.itemsOfType2[index];
				break;
			case 3:
				
				item = Unit.current().bag[index];
        if (item == null)
        {
          // the item may sit in one of the open windows instead of the bag
          if (MenuScreen.selectedItem2 != null && MenuScreen.selectedItem2.cooldown == index)
          {
            item = MenuScreen.selectedItem2;
          }
          
          // These three checks do not stop at the first match, so a later match replaces an
          // earlier one. extraItem wins over selectedItem, which wins over selectedItem2.
          if (MenuScreen.selectedItem != null && MenuScreen.selectedItem.cooldown == index)
          {
            item = MenuScreen.selectedItem;
          }
          
          if (MenuScreen.extraItem != null && MenuScreen.extraItem.cooldown == index)
          {
            item = MenuScreen.extraItem;
          }

          if (item == null && MenuScreen.bagSlots2 != null)
          {
            for (int i = 0; i < MenuScreen.bagSlots2.length; i++)
            {
              if (MenuScreen.bagSlots2[i] != null && MenuScreen.bagSlots2[i].cooldown == index)
              {
                item = MenuScreen.bagSlots2[i];
                break;
              }
            }
          }

          if (item == null && MenuScreen.craftSlots != null)
          {
            for (int i = 0; i < MenuScreen.craftSlots.length; i++)
            {
              if (MenuScreen.craftSlots[i] != null && MenuScreen.craftSlots[i].cooldown == index)
              {
                item = MenuScreen.craftSlots[i];
                break;
              }
            }
          }

          if (item == null && MenuScreen.bagSlots != null)
          {
            for (int i = 0; i < MenuScreen.bagSlots.length; i++)
            {
              if (MenuScreen.bagSlots[i] != null && MenuScreen.bagSlots[i].cooldown == index)
              {
                item = MenuScreen.bagSlots[i];
                break;
              }
            }
          }
          
          if (item == null && MenuScreen.otherSlots != null)
          {
            for (int i = 0; i < MenuScreen.otherSlots.length; i++)
            {
              if (MenuScreen.otherSlots[i] != null && MenuScreen.otherSlots[i].cooldown == index)
              {
                item = MenuScreen.otherSlots[i];
                break;
              }
            }
          }
          
          if (item == null && MenuScreen.depositSlots != null)
          {
            for (int i = 0; i < MenuScreen.depositSlots.length; i++)
            {
              if (MenuScreen.depositSlots[i] != null && MenuScreen.depositSlots[i].cooldown == index)
              {
                item = MenuScreen.depositSlots[i];
                break;
              }
            }
          }
        }
				break;
			case 4:
				item = Unit.current().box[index];
				break;
			case 5:
				item = Unit.current().bank[index];
				break;
			case 6:
				item = MenuScreen.itemsOfType6[index];
				break;
			case 7:
				item = MenuScreen.itemsOfType7[index];
				break;
			case 8:
				item = MenuScreen.itemsOfType8[index];
				break;
			case 9:
				item = MenuScreen.itemsOfType9[index];
				break;
			case 14:
				item = MenuScreen.equipSlots[index];
				break;
			case 15:
				item = MenuScreen.itemsOfType15[index];
				break;
			case 16:
				item = MenuScreen.itemsOfType16[index];
				break;
			case 17:
				item = MenuScreen.itemsOfType17[index];
				break;
			case 18:
				item = MenuScreen.itemsOfType18[index];
				break;
			case 19:
				item = MenuScreen.itemsOfType19[index];
				break;
			case 20:
				item = MenuScreen.extraItems[index];
				break;
			case 21:
				item = MenuScreen.itemsOfType21[index];
				break;
			case 22:
				item = MenuScreen.itemsOfType22[index];
				break;
			case 23:
				item = MenuScreen.itemsOfType23[index];
				break;
			case 24:
				item = MenuScreen.itemsOfType24[index];
				break;
			case 25:
				item = MenuScreen.itemsOfType25[index];
				break;
			case 26:
				item = MenuScreen.itemsOfType26[index];
				break;
			case 27:
				item = MenuScreen.itemsOfType27[index];
				break;
			case 28:
				item = MenuScreen.itemsOfType28[index];
				break;
			case 29:
				item = MenuScreen.itemsOfType29[index];
				break;
			case 30:
				item = MenuScreen.auctionSlots[index];
				break;
			case 32:
				item = MenuScreen.tradeSlots[index];
				break;
			case 34:
				item = MenuScreen.itemsOfType34[index];
				break;
			case 35:
				item = MenuScreen.itemsOfType35[index];
				break;
			case 39:
				// The index read from the packet is ignored here; MenuScreen.selectedIndex picks
				// the item instead.
				item = Unit.mapData.items[MenuScreen.selectedIndex];
				break;
			default:
				break;
		}

		// item is still null here for an unlisted type or an empty slot. The NullPointerException
		// then goes to the outer catch, and nothing more is read.
		item.expireTime = response.reader().readLong();

		// Reads must stay in packet order: expire time, then the kind-specific ints, then the tier
		// data.
		if(item.isHeavyKind())
		{
			item.startY = response.reader().readInt();
		}
		else if(item.isPassiveKind() || item.isFastKind() || item.isMelee() || item.isRanged() || item.isStunKind() || item.isFreezeKind())
		{
			item.damage = response.reader().readInt();
			item.hp = response.reader().readInt();
			item.slotIndex = response.reader().readInt();
		}

    if(item.isBasicTier() || item.isAdvancedTier())
    {
      item.cost = response.reader().readByte();

      item.slots = new Vector<InventoryEntry>();

      try
      {
        // entries follow until the packet data runs out
        for(;;)
        {
          // This loop ends only when a read throws, so these entries must be the last data in the
          // packet. Any exception stops it, not only running out of data.
          item.slots.addElement(new InventoryEntry(response.reader().readByte(), response.reader().readShort()));
        }
      }
      catch(Exception e)
      {
        // end of entries
      }
    }
    else
    {
      // These three kinds read the same bitmap; any other kind reads nothing more.
      if(item.info.kind == 233)
      {
        item.icon = decodeBitmap(PacketReader.readBytes(response));
      }
      else if(item.info.kind == 234)
      {
        item.icon = decodeBitmap(PacketReader.readBytes(response));
      }
      else if(item.info.kind == 235)
      {
        item.icon = decodeBitmap(PacketReader.readBytes(response));
      }
    }

		// Only bank items (type 5) refresh the unit's frames.
		if (type == 5)
		{
			Unit.current().updateFrames();
		}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			System.out.println("Controller.requestItemInfo()");
		}
	}


}
