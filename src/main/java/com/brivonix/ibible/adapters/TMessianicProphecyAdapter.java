/*
 * Builds one list row per messianic prophecy: title, prophecy reference, optional date,
 * fulfillment reference and optional details. Both references are rewritten with the Utils
 * cross-reference pattern before rendering as HTML. A tapped link opens XReferenceDialog for its
 * url, and the reference chosen there is passed to the listener set with setOnGoToScripture. Rows
 * are recycled through a ViewHolder kept in the view's tag, so each bind sets the visibility of
 * every optional field.
 */
package com.brivonix.ibible.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivonix.ibible.IBibleApplication;
import com.brivonix.ibible.R;
import com.brivonix.ibible.Utils;
import com.brivonix.ibible.dialogs.XReferenceDialog;
import com.brivonix.ibible.ibible.descriptors.TMessianicProphecy;
import com.brivonix.ibible.ibible.descriptors.TXRefParts;

import java.util.ArrayList;

/**
 * Renders each messianic prophecy entry
 */
public class TMessianicProphecyAdapter extends ArrayAdapter<TMessianicProphecy> {

    private TXRefParts lastXRefParts;

    private IBibleApplication _app;

    /**
     * Set this before any reference link is tapped, because the dialog callback calls the listener
     * directly.
     */
    public void setOnGoToScripture(IOnGoToScripture _listener) {
        this._onGoToListener = _listener;
    }

    private IOnGoToScripture _onGoToListener;

    /**
     * Receives the parts of the reference the user chose to open from a prophecy's link.
     */
    public interface IOnGoToScripture {
        void process(TXRefParts _parts);
    }

    /**
     * Passes 0 as the layout resource because getView inflates its own row layout.
     */
    public TMessianicProphecyAdapter(Context context, ArrayList<TMessianicProphecy> prophecies, IBibleApplication _app) {
        super(context, 0, prophecies);
        this._app = _app;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {

        //Obtenga el item de la posicion
        TMessianicProphecy _messianicProphecy = getItem(position);

        //Revisar si necesitamos inflar la vista o reutilizar la existente
        ViewHolder holder; // view lookup cache stored in tag
        // A view is inflated only when no recycled one is given. The holder and link handlers are
        // attached once here and reused on later binds.
        if (convertView == null) {
            //Si no existe, inflar la vista
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.bible_messianic_prophecy_item, parent, false);

            holder = new ViewHolder();

            //Obtener referencias de los elementos de la vista
            holder.lblProphecyTitle = (TextView) convertView.findViewById(R.id.lblProphecyTitle);
            holder.lblProphesiedRef = (TextView) convertView.findViewById(R.id.lblProphesiedRef);
            holder.lblProphesiedDateHeader = (TextView) convertView.findViewById(R.id.lblProphesiedDateHeader);
            holder.lblProphesiedDate = (TextView) convertView.findViewById(R.id.lblProphesiedDate);
            holder.lblFulfillmentRef = (TextView) convertView.findViewById(R.id.lblFulfillmentRef);
            holder.lblDetailsHeader = (TextView) convertView.findViewById(R.id.lblDetailsHeader);
            holder.lblDetails = (TextView) convertView.findViewById(R.id.lblDetails);

            // The tapped link's url goes to XReferenceDialog together with the app, and the dialog
            // calls back with the parsed parts.
            holder.lblProphesiedRef.setMovementMethod(new XRefLinkHandler(holder) {
                @Override
                public void onLinkClick(String url) {
                    XReferenceDialog.showScripture(getContext(), url, new XReferenceDialog.IOnGotoScripture() {
                        @Override
                        public void processXRefParts(TXRefParts _parts) {
                            _onGoToListener.process(_parts);
                        }
                    }, _app);
                }
            });

            //Usar el mismo manejador de enlaces para la referencia del cumplimiento
            holder.lblFulfillmentRef.setMovementMethod(holder.lblProphesiedRef.getMovementMethod());
            // Storing the holder on the view lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //Poblar los datos del objeto
        holder.lblProphecyTitle.setText(_messianicProphecy.prophecyTitle);

        // Each match of XREF_REGEX is rewritten with XREF_REPLACEMENT before Html.fromHtml renders
        // the markup into the label that carries the link handler.
        String _html = _messianicProphecy.prophecyRef.replaceAll(Utils.XREF_REGEX, Utils.XREF_REPLACEMENT);
        holder.lblProphesiedRef.setText(Html.fromHtml(_html));

        //Mostrar o ocultar la fecha de profecia si es que tiene una
        if (_messianicProphecy.prophecyDate.equals("-")) {
            // A date of exactly "-" means no date, so the header and the value are both hidden.
            holder.lblProphesiedDateHeader.setVisibility(View.GONE);
            holder.lblProphesiedDate.setVisibility(View.GONE);
        }
        else {
            // Visibility is restored here because a recycled row may have hidden these labels for
            // an earlier item.
            holder.lblProphesiedDate.setText(_messianicProphecy.prophecyDate);
            holder.lblProphesiedDate.setVisibility(View.VISIBLE);
            holder.lblProphesiedDateHeader.setVisibility(View.VISIBLE);
        }

        _html = _messianicProphecy.prophecyFulfillment.replaceAll(Utils.XREF_REGEX, Utils.XREF_REPLACEMENT);
        holder.lblFulfillmentRef.setText(Html.fromHtml(_html));

        // Details are optional. A null value hides both header and text, whereas the date uses "-"
        // as its empty marker.
        if (_messianicProphecy.details != null) {
            holder.lblDetails.setText(_messianicProphecy.details);
            holder.lblDetails.setVisibility(View.VISIBLE);
            holder.lblDetailsHeader.setVisibility(View.VISIBLE);
        }
        else {
            holder.lblDetails.setVisibility(View.GONE);
            holder.lblDetailsHeader.setVisibility(View.GONE);
        }

        //Devolver la vista final inflada para mostrarla en pantalla
        return convertView;
    }



    //View lookup cache
    static class ViewHolder  {
        TextView lblProphecyTitle;
        TextView lblProphesiedRef;
        TextView lblProphesiedDateHeader;
        TextView lblProphesiedDate;
        TextView lblFulfillmentRef;
        TextView lblDetailsHeader;
        TextView lblDetails;
    }




}
